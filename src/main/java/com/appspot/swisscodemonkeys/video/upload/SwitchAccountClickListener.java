/*
 * Clears the stored credentials before calling authenticate with null, and this order means
 * authenticate runs with nothing stored.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.view.View;

/**
 * The account button: forgets the stored sign-in and signs in again.
 */
public class SwitchAccountClickListener implements View.OnClickListener {
  private final AbstractYoutubeUploadActivity activity;

  SwitchAccountClickListener(AbstractYoutubeUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.clearCredentials();
    activity.authenticate(null);
  }
}
