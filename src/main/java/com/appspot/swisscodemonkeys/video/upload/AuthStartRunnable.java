/*
 * Wraps a call to the activity's upload method in a Runnable, so it can be handed over and run
 * later.
 */
package com.appspot.swisscodemonkeys.video.upload;

/**
 * Tries the upload again once the user has signed in.
 */
public class AuthStartRunnable implements Runnable {
  private final AbstractYoutubeUploadActivity activity;

  AuthStartRunnable(AbstractYoutubeUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.upload();
  }
}
