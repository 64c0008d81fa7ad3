/*
 * Static helpers for getting images into and out of the app. They decode bitmaps at a bounded size
 * from content or file URIs and from resources, save a bitmap as JPEG through the MediaStore, and
 * open an image picker. Each decode first reads only the bounds, then sets a sample size with
 * applySampleSize and decodes again. loadFromIntent starts a LoadTask whose result reaches the
 * caller through LoadCallback.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cmn.ActivityUtil;
import cmn.Callback;
import cmn.DialogHost;
import cmn.IoUtils;
import cmn.Log2;

import com.appspot.swisscodemonkeys.common.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
  private static final String TAG = "e";

  private ImageUtils() {
  }
  
  /**
   * Decodes the URI with the longer side near maxSize, then rotates it by the orientation
   * ExifHelper reports. Content and file URIs use different lookups, and other schemes are not
   * rotated. Returns null if decoding fails.
   */
  public static Bitmap loadBitmap(final Context context, final Uri uri, final int maxSize) {
    Bitmap rawBitmap = decodeStream(new SourceConfig.InputSource() {
      @Override
      public final InputStream openStream() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
      }
    }, maxSize);

    if (rawBitmap != null) {
      // If reading or applying the orientation throws, the error is logged and the unrotated
      // bitmap is returned.
      try {
        new ExifHelper();
        int orientation = 0;
        String scheme = uri.getScheme();
        if (scheme.equals("content")) {
          orientation = ExifHelper.readOrientation(context, uri);
        } else if (scheme.equals("file")) {
          orientation = ExifHelper.getRotationDegrees(uri.getPath());
        }
        if (orientation != 0) {
          rawBitmap = ExifHelper.rotate(rawBitmap, orientation);
        }
      } catch (RuntimeException e) {
        Log2.logException(e);
      }
    }
    return rawBitmap;
  }
  
  /**
   * Loads a bitmap resource, downsampled so that its longer side is about the
   * given size. When running out of memory, grows the heap and retries once.
   * 
   * @param resources
   *          the resources.
   * @param maxSize
   *          the wanted length of the longer side, in pixels.
   * @param resId
   *          the resource id.
   * @return the bitmap, or null if the resource id is 0.
   */
  public static Bitmap decodeResource(Resources resources, int maxSize, int resId) {
    if (resId == 0) {
      return null;
    }

    BitmapFactory.Options opts = new BitmapFactory.Options();
    try {
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeResource(resources, resId, opts);

      // Negative bounds mean the header could not be read, so the resource is decoded at full size
      // without sampling.
      if (opts.outHeight < 0 || opts.outWidth < 0) {
        // Something went wrong.
        return BitmapFactory.decodeResource(resources, resId);
      }
      applySampleSize(opts, maxSize);
      return BitmapFactory.decodeResource(resources, resId, opts);
    } catch (OutOfMemoryError e) {
      // Without known bounds there is nothing to size the heap growth by, so the error is
      // rethrown.
      if (opts.outHeight < 0 || opts.outWidth < 0) {
        throw new OutOfMemoryError();
      }

      // Allocate an array as large as the sampled bitmap to grow the heap.
      int scale = Math.max(1, opts.inSampleSize);
      // For a 2000x1000 resource with inSampleSize 2 this allocates 1000*1000/2 = 500000 ints,
      // about 2 MB at 4 bytes each, which is the size of an ARGB_8888 pixel.
      int[] panic1 = new int[opts.outWidth / scale * opts.outHeight / scale];
      new StringBuilder().append("grew heap by ").append(panic1.length * 4).append(" bytes.");
      System.gc();
      return BitmapFactory.decodeResource(resources, resId, opts);
    }
  }

  /**
   * Decodes in two passes, bounds first and then pixels. On OutOfMemoryError it recurses at half
   * the size while maxSize is above 256, so a call with 1024 tries 1024, 512 and 256 before
   * returning null. Read and permission failures also give null.
   */
  private static Bitmap decodeStream(SourceConfig.InputSource uriStream, int maxSize) {
    InputStream is = null;
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    opts.inDither = false;
    opts.inScaled = false;
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

    try {
      is = uriStream.openStream();
      BitmapFactory.decodeStream(is, null, opts);
      new StringBuilder().append("bounds: ").append(opts.outWidth).append("x")
          .append(opts.outHeight);
      // The bounds pass has consumed the stream, so it is closed and a fresh one is opened for the
      // real decode.
      IoUtils.closeQuietly(is);

      is = uriStream.openStream();
      applySampleSize(opts, maxSize);
      return BitmapFactory.decodeStream(is, null, opts);
    } catch (IOException ioe) {
      // The source could not be read.
    } catch (SecurityException se) {
      // No permission to read the source.
    } catch (Exception e) {
      Log2.logException(e);
    } catch (OutOfMemoryError e) {
      // Retry at half the size.
      System.gc();
      if (maxSize > 256) {
        return decodeStream(uriStream, maxSize / 2);
      }
    } finally {
      IoUtils.closeQuietly(is);
    }
    return null;
  }

  public static final class OutputTarget {
    public Uri uri;
    public OutputStream stream;
  }
  
  /**
   * Image formats with their MIME type, file extension and compression format.
   */
  public enum ImageFormat {
    PNG(Bitmap.CompressFormat.PNG), 
    GIF(null),
    JPEG("jpeg", "jpg", Bitmap.CompressFormat.JPEG);
    
    public final String mimeType, extension;

    public final Bitmap.CompressFormat compressFormat;

    /**
     * Derives both strings from the constant name, so PNG gets image/png and .png.
     */
    ImageFormat(Bitmap.CompressFormat compressFormat) {
      mimeType = "image/" + name().toLowerCase();
      extension = "." + name().toLowerCase();
      this.compressFormat = compressFormat;
    }

    /**
     * Used where the name and the type differ, so JPEG gets image/jpeg with extension .jpg.
     */
    ImageFormat(String mtSubtype, String ext, Bitmap.CompressFormat fmt) {
      mimeType = "image/" + mtSubtype;
      extension = "." + ext;
      compressFormat = fmt;
    }
  }

  /**
   * Writes bmp as a JPEG at quality 95 into a new MediaStore entry and asks the media scanner to
   * index it. The check rejects calls from the UI thread. Returns the entry's URI, or null if the
   * entry cannot be created or any step throws.
   */
  public static Uri saveImage(Context context, Bitmap bmp, String directory, String title) {
    Log2.check(!ActivityUtil.isUiThread(), "save image on UI thread");

    ImageFormat fmt = ImageFormat.JPEG;

    try {
      OutputTarget otarget = openImageOutput(context, directory, title, fmt);
      if (otarget != null) {
        bmp.compress(fmt.compressFormat, 95, otarget.stream);
        otarget.stream.close();
        Uri uri = otarget.uri;
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        return otarget.uri;
      }

    } catch (Exception e) {
    }

    return null;
  }
  
  private static OutputTarget openImageOutput(Context context, String directory, String title,
      ImageFormat fmt) {
    try {
      // The display name is title plus extension, while the file path below also carries a
      // timestamp so that repeated saves get distinct files.
      String st = title + fmt.extension;
      ContentValues values = new ContentValues();
      values.put("_display_name", st);
      values.put("description", "Image");
      values.put("mime_type", fmt.mimeType);
      long dateTaken = System.currentTimeMillis();
      values.put("datetaken", Long.valueOf(dateTaken));
      values.put("date_added", Integer.valueOf((int) (dateTaken / 1000L)));
      values.put("date_modified", Integer.valueOf((int) (dateTaken / 1000L)));
      values.put("title", title);
      values.put("_data", directory + "/" + title + "-" + System.currentTimeMillis() + fmt.extension);
      ContentResolver resolver = context.getContentResolver();

      OutputTarget otarget = new OutputTarget();
      otarget.uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      otarget.stream = resolver.openOutputStream(otarget.uri);
      return otarget;
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static void pickImage(Activity activity, int requestCode) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.GET_CONTENT");
    intent.setType("image/*");
    activity.startActivityForResult(Intent.createChooser(intent, "Get a Picture"), requestCode);
  }

  /**
   * Takes the URI from the intent data, or else from the EXTRA_STREAM extra. If there is neither,
   * callback gets null at once and no dialog is shown. Otherwise the activity manages a progress
   * dialog while a LoadTask decodes the image, and LoadCallback dismisses the dialog before
   * passing the result on.
   */
  public static <T extends Activity & DialogHost> void loadFromIntent(T activity,
      Intent data, final Callback<Bitmap> callback) {     
    System.gc();
    Uri uri = data.getData();
    if (uri == null && data.hasExtra("android.intent.extra.STREAM")) {
      uri = (Uri) data.getParcelableExtra("android.intent.extra.STREAM");
    }
    if (uri == null) {
      callback.accept(null);
      return;
    }

    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setMessage(activity.getText(R.string.loading));
    activity.manageDialog(dialog);
    Callback<Bitmap> loadCallback = new LoadCallback(dialog, callback, activity);
    new LoadTask(activity, uri, loadCallback).execute();
  }

  private static void applySampleSize(BitmapFactory.Options opts, int maxSize) {
    int longSide = Math.max(opts.outWidth, opts.outHeight);
    // This value is not clamped. A 4000x3000 image with maxSize 1024 gives 3, and an image smaller
    // than maxSize gives 0, which BitmapFactory treats as 1.
    opts.inSampleSize = longSide / maxSize;
    // Clears the bounds-only flag so that the next decode with these options produces pixels.
    opts.inJustDecodeBounds = false;
  }
}
