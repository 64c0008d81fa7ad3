/*
 * Starts an upload through the activity each time the view is clicked; the clicked view itself is
 * ignored.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.view.View;

/**
 * The upload button.
 */
public class UploadClickListener implements View.OnClickListener {
  private final AbstractYoutubeUploadActivity activity;

  UploadClickListener(AbstractYoutubeUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.upload();
  }
}
