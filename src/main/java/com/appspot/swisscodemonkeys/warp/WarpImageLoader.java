/*
 * Loads an image into the shared BaseModel from a bitmap or URI picked in the gallery, from a
 * stored entry, or from an intent carrying a URI and optional serialized face params. Bitmaps
 * already in memory are prepared and reported at once. Anything that needs decoding goes through
 * loadAsync, which runs decodeImage on the BackgroundLoader and hands any exception back to a
 * completion callback. A non-cancelable progress dialog, held in one shared field, covers each
 * asynchronous load and is dismissed by those callbacks, while the entry list is read and edited
 * through model.getCallbacks() and fresh lists reach the EntriesCallback.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import cmn.Callback;
import cmn.DialogUtils;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.model.BitmapSaver;
import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.DialogButtonHelper;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Deformer;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Scene;

import java.util.List;

public class WarpImageLoader
        implements GalleryActivity.GalleryCallbacks
{

    /**
     * Describes one decode: decodeImage reads uri when it is set and otherwise resId, then
     * installs faceParams, or null, as the model's params. Instances come from newLoadParams so
     * subclasses can supply their own type.
     */
    public static class LoadParams
    {
        public Uri uri;
        public Integer resId;
        public Deformer faceParams;

        protected LoadParams()
        {

        }

        @Override
        public String toString()
        {
            return "LoadParams{" +
                    "uri=" + uri +
                    ", resId=" + resId +
                    ", faceParams=" + faceParams +
                    '}';
        }
    }

    private static final String TAG = "j";

    protected final Activity activity;
    protected final BaseModel model;
    protected final WarpSettings repository;

    /** Runs the loading tasks in the background instead of on the UI thread **/
    private final BackgroundLoader taskRunner;

    private final EntryListener.EntriesCallback listener;
    private final WarpListener resultCallback;

    private final BitmapSaver imageStore;

    /**
     * Takes the model and settings from the application, so the activity's application must be a
     * WarpApplication or the cast throws.
     */
    public WarpImageLoader(Activity activity, EntryListener.EntriesCallback listener, WarpListener resultListener)
    {
        WarpApplication chromaApp = (WarpApplication) activity.getApplication();

        this.activity = activity;
        this.listener = listener;
        this.model = chromaApp.getComponent();
        this.repository = WarpApplication.getConfig();
        this.resultCallback = resultListener;

        this.taskRunner = new BackgroundLoader();
        this.imageStore = new BitmapSaver(chromaApp);
    }

    @Override
    public final void onImageSelected(Uri imageUri, Bitmap bitmap)
    {
        loadImage(imageUri, bitmap, null);
    }

    /**
     * Needs at least one of imageUri and bitmap; a bitmap takes priority and is handled
     * synchronously, while a URI alone is decoded in the background.
     */
    protected void loadImage(Uri imageUri, Bitmap bitmap, FaceParams faceParams)
    {
        if (bitmap == null && imageUri == null)
        {
            // This should really not happen
            throw new IllegalArgumentException("Both, imageUri and bitmap are " +
                    "null. One of them must be non-null");
        }

        // Params are set before the image, so a null faceParams clears any params left from a
        // previous image.
        model.setParams(faceParams);

        if (bitmap != null)
        {
            // Work on a mutable ARGB_8888 copy if needed
            if (!bitmap.isMutable() ||
                    !bitmap.getConfig().equals(Bitmap.Config.ARGB_8888))
            {
                // An RGB_565 or immutable bitmap takes this path; a mutable ARGB_8888 one is used
                // as it is.
                bitmap = BitmapPool.getInstance().copy(bitmap);
            }

            bitmap = ImageEffects.prepareBitmap(bitmap);

            model.setBitmap(bitmap);
            // No progress dialog is shown on this path, so success is reported straight away.
            resultCallback.onSuccess();
        }
        else
        {
            showProgress(activity.getString(R.string.loading));

            final Callback<Exception> onFinished = new Callback<Exception>()
            {
                @Override
                public void accept(final Exception e)
                {
                    // A null bitmap in the model counts as failure even when no exception was
                    // raised.
                    if (e != null || model.getBitmap() == null)
                    {
                        Toast.makeText(activity, "Could not load image", Toast.LENGTH_LONG).show();
                        if (e != null)
                        {

                        }
                    }
                    else
                    {
                        // Done loading the bitmap
                        // we can load the editor now
                        resultCallback.onSuccess();
                    }
                    // Reached on success and failure alike, after the toast or the success call.
                    DialogUtils.dismiss(progressDialog);
                }
            };

            // Only uri is set, so after a successful decode decodeImage replaces the faceParams
            // set above with null.
            final LoadParams p = newLoadParams();
            p.uri = imageUri;

            loadAsync(p, onFinished);
        }
    }

    /**
     * Any ImageItem passed here must be an EntryThumbnailLoader. The progress dialog shown first
     * is dismissed at the start of the completion callback, or by the example dialog's buttons
     * when the user declines.
     */
    @Override
    public final void onEntrySelected(ImageItem entry)
    {
        showProgress(activity.getString(R.string.loading));

        final EntryThumbnailLoader el = (EntryThumbnailLoader) entry;

        loadEntry(el, new Callback<Exception>()
        {
            @Override
            public void accept(Exception throwable)
            {
                DialogUtils.dismiss(progressDialog);

                if (throwable != null || model.getBitmap() == null)
                {
                    Toast.makeText(activity, "Could not load entry",
                            Toast.LENGTH_LONG).show();

                    if (throwable != null)
                    {

                    }
                }
                else
                {
                    // Done loading the bitmap
                    // we can load the editor now
                    resultCallback.onError(throwable);
                }
            }
        });
    }

    /**
     * Entries with a resource id are example images and wait for the user's choice before
     * decoding; all others decode at once.
     */
    private void loadEntry(EntryThumbnailLoader entry, Callback<Exception> onFinished)
    {
        final LoadParams p = newLoadParams();

        copyEntryParams(entry, p);

        if (p.resId != null)
        {
            // this is just an example image
            showExampleDialog(p, onFinished);
        }
        else
        {
            loadAsync(p, onFinished);
        }
    }

    /**
     * Holds only the latest dialog: showProgress overwrites it, so a dialog from an earlier call
     * can no longer be dismissed through this field.
     */
    ProgressDialog progressDialog;

    private void showProgress(String message)
    {
        progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays up until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Override point for subclasses that need a LoadParams subtype.
     */
    protected LoadParams newLoadParams()
    {
        return new LoadParams();
    }


    @Override
    public final boolean acceptsIntent(Intent intent)
    {
        // Intents are only handled for a face action, and the activity must be a GalleryActivity
        // for this cast.
        if (ShareHelper.isFaceAction(((GalleryActivity) activity)))
        {
            // A full entry needs parsable face params bytes; without them only the URI string is
            // tried.
            EntryThumbnailLoader item = entryFromIntent(intent);
            if (item != null)
            {
                onEntrySelected(item);
                return true;
            }
            else
            {
                final String imageUri = intent.getStringExtra("EXTRA_URI_STRING");
                if (imageUri != null)
                {
                    // Only an image was passed in, load it without face params
                    loadImage(Uri.parse(imageUri), null, null);
                    return true;
                }
            }
        }

        // false tells the caller the intent was not consumed.
        return false;
    }

    /**
     * Any exception while reading or parsing the extras yields null. The built scene uses the URI
     * for both name and title and has no source, so the entry is never treated as an example image
     * and loads directly.
     */
    private EntryThumbnailLoader entryFromIntent(Intent intent)
    {

        try
        {
            byte[] faceParamsBytes = intent.getByteArrayExtra("EXTRA_FACE_PARAMS");
            Deformer faceParams = Deformer.parseFrom(faceParamsBytes);

            String uriString = intent.getStringExtra("EXTRA_URI_STRING");

            Scene.SceneBuilder e = Scene.newBuilder();
            e.setDeformer(faceParams);
            e.setName(uriString);
            e.setTitle(uriString);

            // A null file path is passed; the constructor still runs its MediaStore queries for
            // the URI.
            return new EntryThumbnailLoader(e.build(),
                    null, repository, activity,
                    taskRunner);

        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Leaves the progress dialog up behind the question. Declining or cancelling only dismisses it
     * and never calls onFinished; accepting starts the decode, whose callback dismisses it.
     */
    private void showExampleDialog(final LoadParams p,
                                   final Callback<Exception> onFinished)
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setMessage(R.string.this_is_just_an_example_image);
        alertBuilder.setNegativeButton(R.string.choose_own_image,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int i)
                    {
                        DialogUtils.dismiss(progressDialog);
                    }
                });

        alertBuilder.setPositiveButton(R.string.use_example_image,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int i)
                    {
                        loadAsync(p, onFinished);
                    }
                });

        alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                DialogUtils.dismiss(progressDialog);
            }
        });

        AlertDialog alert = alertBuilder.create();
        DialogButtonHelper.equalizeButtonWidths(false, alert);
        alert.show();
    }

    @Override
    public final void refresh()
    {
        refreshEntries();
    }

    @Override
    public final void onEntryDeleted(final ImageItem entry)
    {
        // Example images can't be deleted, other entries are removed after a confirmation
        final EntryThumbnailLoader el = (EntryThumbnailLoader) entry;
        // Example entries carry a resource id; for them the request is ignored without any
        // message.
        boolean isExampleEntry = el.getFirstEntryId() != null;

        if (!isExampleEntry)
        {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setMessage(R.string.really_delete_this_image);
            alertBuilder.setPositiveButton(R.string.yes,
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removal and the refresh start before the confirmation dialog is
                            // closed.
                            deleteEntry(el);
                            DialogUtils.dismiss(dialog);
                        }
                    });
            alertBuilder.setNegativeButton(R.string.no,
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtils.dismiss(dialog);
                        }
                    });

            alertBuilder.show();
        }
    }

    private void refreshEntries()
    {
        // getEntries runs as a BackgroundLoader task and its list is delivered through onResult.
        taskRunner.execute(new BackgroundLoader.BackgroundTask<List<ImageItem>>()
        {
            @Override
            public List<ImageItem> compute()
            {
                return model.getCallbacks().getEntries();
            }

            @Override
            public void onResult(List<ImageItem> result)
            {
                listener.onEntriesLoaded(result);
            }
        }, null);
    }

    /**
     * Synchronized on this loader, so two decodes started here update the model one after another
     * rather than interleaving. Both sources are requested at size 640, and a null image becomes
     * an exception that loadAsync passes on.
     */
    protected synchronized void decodeImage(LoadParams params) throws Exception
    {
        Bitmap image;
        if (params.uri != null)
        {
            image = ImageUtils.loadBitmap(imageStore.context, params.uri, 640);
        }
        else
        {
            image = ImageUtils.decodeResource(imageStore.context.getResources(), 640, params.resId);
        }
        if(image == null)
        {
            throw new Exception("Error loading bitmap");
        }

        model.setBitmap(image);
        // For example images uri is null, so the model's URI is cleared.
        model.setBitmapUri(params.uri);

        if(params.faceParams != null)
        {
            model.setParams(new FaceParams(params.faceParams));
        }
        else
        {
            model.setParams(null);
        }
    }

    protected final void loadAsync(final LoadParams params, final Callback<Exception> onFinished)
    {
        taskRunner.execute(new BackgroundLoader.BackgroundTask<Void>()
        {
            // Set in compute and read in onResult; null means the decode succeeded.
            private Exception exception;

            @Override
            public Void compute()
            {
                try
                {
                    decodeImage(params);
                }
                catch (Exception e)
                {
                    exception = e;
                }
                return null;
            }

            @Override
            public void onResult(Void result)
            {
                // onFinished may be null, in which case the outcome is dropped.
                if(onFinished != null)
                {
                    onFinished.accept(exception);
                }
            }
        }, new Void[0]);
    }

    /**
     * Failures from removing the entry or starting the refresh show a toast; the list is only
     * refreshed after a successful removal.
     */
    protected final void deleteEntry(EntryThumbnailLoader entry)
    {
        try
        {
            model.getCallbacks().removeEntry(entry);

            refreshEntries();
        }
        catch(Exception ex)
        {
            Toast.makeText(activity, R.string.could_not_delete_image, Toast.LENGTH_LONG).show();
        }
    }

    protected void copyEntryParams(EntryThumbnailLoader entry,
                                   LoadParams p)
    {
        // Both fields may be set at once: loadEntry then routes to the example dialog because
        // resId is not null, and if the user accepts, decodeImage still prefers uri.
        p.uri = entry.getFirstUri();
        p.resId = entry.getFirstEntryId();

        // Only take the face params if they are set on the entry
        boolean hasFaceParams = (entry.entry.bitField0_ & 0x10) == 16;
        p.faceParams = hasFaceParams ? entry.entry.getDeformer() : null;
    }
}
