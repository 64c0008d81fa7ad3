/*
 * Task that decodes one URI through ImageUtils.loadBitmap with the longer side capped near 1024
 * pixels. When done, it hands the bitmap, or null on failure, to its callback.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cmn.BackgroundTask;
import cmn.Callback;

final class LoadTask extends BackgroundTask<Void, Void, Bitmap> {
  final Context context;
  final Uri uri;
  final int maxSize;
  final Callback<Bitmap> callback;

  LoadTask(Context context, Uri uri, Callback<Bitmap> callback) {
    this.context = context;
    this.uri = uri;
    maxSize = (1024);
    this.callback = callback;
  }

  @Override
  public final Bitmap doInBackground() {
    return ImageUtils.loadBitmap(context, uri, maxSize);
  }

  @Override
  public final void onPostExecute(Bitmap bmp) {
    callback.accept(bmp);
  }
}
