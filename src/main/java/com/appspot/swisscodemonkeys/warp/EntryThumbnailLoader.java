/*
 * Wraps a stored Scene as an ImageItem whose two images, the original and the warped one, load off
 * the calling thread. The constructor resolves a MediaStore thumbnail URI for each image URI
 * present in the scene, querying the content resolver right there. loadOriginal and loadWarped
 * pick either a bundled resource id, looked up through the settings' algorithm table, or the
 * scene's URI string. They hand it to loadBitmap, which runs on the shared BackgroundLoader and
 * caches decoded bitmaps in soft references keyed by that id or string.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem.BitmapCallback;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Scene;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class EntryThumbnailLoader
    implements ImageItem
{
    private static final String TAG = "k";
    final String entryFilePath;
    final Context context;
    final WarpSettings repository;

    public final Scene entry;
    private final BackgroundLoader taskRunner;

    /**
     * Holds both Integer resource ids and String URIs as keys in one map; a value cleared by the
     * garbage collector, or a stored null bitmap, counts as a miss and is decoded again.
     */
    Map<Object, SoftReference<Bitmap>> bitmapCache;

    final Uri firstThumbnailUri;
    final Uri secondThumbnailUri;

    public EntryThumbnailLoader(Scene entry, String entryFilePath,
                                final WarpSettings repository, Context context,
                                final BackgroundLoader taskRunner)
    {
        this.entry = entry;
        this.entryFilePath = entryFilePath;
        this.repository = repository;
        // The application context is kept, so the loader holds no reference to the passed
        // activity.
        this.context = context.getApplicationContext();
        this.taskRunner = taskRunner;

        bitmapCache = new HashMap<Object, SoftReference<Bitmap>>();

        // Each present URI costs one content resolver query here; with no matching media row the
        // thumbnail URI ends in -1.
        firstThumbnailUri = entry.hasName() ? thumbnailUriFor(Uri.parse(entry.name_)) : null;
        secondThumbnailUri = entry.hasTitle() ? thumbnailUriFor(Uri.parse(entry.title_)) : null;
    }

    public Integer getFirstEntryId()
    {
        // Looks up the scene's source index in the algorithm table and returns that entry's code,
        // used as a resource id; null when the scene has no source. WarpImageLoader treats a
        // non-null value as marking an example image.
        return !entry.hasSource() ? null : repository.algorithms.get(entry.source_).code;
    }


    @Override
    public void loadOriginal(BitmapCallback onBitmapLoaded)
    {
        loadBitmap(entry.hasName() ? entry.name_ : null, getFirstEntryId(), 150,
                onBitmapLoaded);
    }


    @Override
    public void loadWarped(BitmapCallback onBitmapLoaded)
    {
        // Uses the title URI and, when the scene has a value, the resource id of the algorithm
        // entry at value_.
        loadBitmap(entry.hasTitle() ? entry.title_ : null, entry.hasValue() ?
                        repository.algorithms.get(entry.value_).code : null, 150,
                onBitmapLoaded);
    }

    final void loadBitmap(final String uri, final Integer resId,
                          final int size,
                          final BitmapCallback onBitmapLoaded)
    {
        final boolean checkIfFaceImage = false;
        taskRunner.execute(new BackgroundLoader.BackgroundTask<Bitmap>()
        {

            @Override
            public Bitmap compute()
            {
                // A resource id wins over the URI, so for entries with an id the uri argument is
                // never read.
                if (resId != null)
                {
                    Bitmap cached = null;
                    SoftReference<Bitmap> cachedRef = bitmapCache.get(resId);
                    if (cachedRef != null)
                    {
                        cached = cachedRef.get();
                    }

                    if (cached == null)
                    {
                        cached = ImageUtils.decodeResource(context.getResources(), size, resId);
                        // The reference is stored even when decoding returned null; get() then
                        // yields null and the next call decodes again.
                        bitmapCache.put(resId, new SoftReference<Bitmap>(cached));
                    }

                    return cached;
                }
                else
                {
                    Bitmap cached = null;
                    SoftReference<Bitmap> cachedRef = bitmapCache.get(uri);
                    if (cachedRef != null)
                    {
                        cached = cachedRef.get();
                    }

                    if (cached == null)
                    {
                        cached = ImageUtils.loadBitmap(context, Uri.parse(uri),
                                size);

                        bitmapCache.put(uri, new SoftReference<Bitmap>(cached));
                    }

                    return cached;
                }
            }

            @Override
            public void onResult(Bitmap result)
            {
                // Falls back to the original image when a thumbnail could not be loaded
                if (result == null && checkIfFaceImage)
                {
                    if (uri.equals(firstThumbnailUri.toString()))
                    {
                        loadBitmap(getFirstUri().toString(), null,
                                size, onBitmapLoaded);
                        return;
                    }
                    else if (uri.equals(secondThumbnailUri.toString()))
                    {
                        loadBitmap(getSecondUri().toString(), null,
                                size, onBitmapLoaded);
                        return;
                    }
                }

                // With checkIfFaceImage fixed to false, every result, null included, reaches the
                // callback here.
                onBitmapLoaded.onLoaded(result);
            }
        }, null);
    }

    /**
     * Builds the thumbnail URI by appending the image's media id, so id 42 gives
     * EXTERNAL_CONTENT_URI followed by /42.
     */
    private Uri thumbnailUriFor(Uri imageUri)
    {
        final int mediaId = findMediaId(imageUri);
        return Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                Integer.toString(mediaId));
    }

    /**
     * Queries the image URI and returns the _ID of its first row, or -1 when the query returns no
     * cursor or no rows; a missing _ID column makes getColumnIndexOrThrow throw. The finally block
     * closes the cursor on every path, returns and throws alike.
     */
    private int findMediaId(Uri file)
    {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try
        {
            cursor = resolver.query(file, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
            }

            return -1;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Parses the scene name as the original image URI, or returns null when no name is set;
     * WarpImageLoader decodes from this URI.
     */
    public Uri getFirstUri()
    {
        return entry.hasName() ? Uri.parse(entry.name_) : null;
    }

    public Uri getSecondUri()
    {
        return entry.hasTitle() ? Uri.parse(entry.title_) : null;
    }
}
