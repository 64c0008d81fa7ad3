/*
 * Completion handler for an image load: it dismisses the progress dialog, then passes the bitmap
 * to the wrapped callback. When the result is null, the callback still receives null and a short
 * error toast is shown.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import cmn.Callback;
import cmn.DialogUtils;

final class LoadCallback implements Callback<Bitmap> {
  final ProgressDialog dialog;
  final Callback<Bitmap> callback;
  final Activity activity;

  LoadCallback(ProgressDialog dialog, Callback<Bitmap> callback, Activity activity) {
    this.dialog = dialog;
    this.callback = callback;
    this.activity = activity;
  }

  @Override
  public final void accept(Bitmap bitmap) {
    DialogUtils.dismiss(dialog);
    if (bitmap != null) {
      callback.accept(bitmap);
    } else {
      callback.accept(null);
      Toast.makeText(activity, "Error loading image", Toast.LENGTH_SHORT).show();
    }
  }
}
