/*
 * Shows the upload_failed string as a long toast over the status activity; it creates a widget, so
 * run it on the UI thread.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.widget.Toast;

import com.appspot.swisscodemonkeys.video.R;

/**
 * Tells the user that an upload failed (on the UI thread).
 */
public class ShowErrorRunnable implements Runnable {
  private final UploadStatusActivity activity;

  ShowErrorRunnable(UploadStatusActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Toast.makeText(activity, R.string.upload_failed, Toast.LENGTH_LONG).show();
  }
}
