/*
 * Upload screen variant that gets a refresh token through OAuth2Activity instead of the
 * AccountManager. authenticate starts that activity only when no encrypted "refresh_token"
 * preference exists, and keeps the action to run afterwards in pendingAction. onActivityResult
 * clears that action. On success it stores the returned REFRESH_TOKEN extra encrypted and runs the
 * action; on a cancel it logs an event, shows an error toast and finishes.
 */
package com.appspot.swisscodemonkeys.video.upload;

import adprovider.Tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cmn.ActivityUtil;

import com.appspot.swisscodemonkeys.video.proto.AuthType;
import com.appspot.swisscodemonkeys.video.upload.oauth.OAuth2Activity;

public class YoutubeUploadOwnOAuthActivity extends
    AbstractYoutubeUploadActivity {

  private static final String TAG = YoutubeUploadOwnOAuthActivity.class
      .getSimpleName();
  /**
   * onActivityResult compares against this code to tell this flow's result apart from others.
   */
  private static final int REQUEST_CODE = ActivityUtil.newRequestCode();
  private Runnable pendingAction;

  /**
   * Returns the refresh token, or null, if not present.
   */
  public static String getRefreshToken(Context context) {
    return getStoredPreference(context, "refresh_token");
  }

  /**
   * Start the OAuth flow if no refresh token is stored yet.
   * 
   * @param next
   *          The action to perform once authentication was successful. Might be
   *          null, if nothing should be performed.
   */
  @Override
  protected final void authenticate(Runnable next) {
    // When a token is already stored nothing happens, and next is not run.
    String refreshToken = getStoredPreference(this, "refresh_token");
    if (refreshToken == null) {
      Intent intent = new Intent(this, OAuth2Activity.class);
      // Only one action is held, so a second call before a result arrives replaces the first.
      this.pendingAction = next;
      startActivityForResult(intent, REQUEST_CODE);
    }
  }

  @Override
  protected final AuthType getAuthType() {
    return AuthType.OWN_OAUTH;
  }

  @Override
  protected final boolean isAuthorized() {
    try {
      return getStoredPreference(this, "refresh_token") != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected final void clearCredentials() {
    removePreference("refresh_token");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // The action is taken and cleared before the request code is checked, so a result for any
    // request code drops it.
    Runnable action = pendingAction;
    pendingAction = null;

    if (requestCode == REQUEST_CODE) {
      // Only RESULT_CANCELED counts as failure; any other result code is treated as success and
      // reads the token from data.
      if (resultCode == Activity.RESULT_CANCELED) {
        Tracker.sendEvent("Video", "YTUpload",
            "OAuthUnsuccessful", 1L);
        Toast.makeText(this, "Error authenticating youtube api",
            Toast.LENGTH_LONG).show();
        finish();
      } else {
        Tracker.sendEvent("Video", "YTUpload", "OAuthSuccessful", 1L);
        String refreshToken = data.getStringExtra("REFRESH_TOKEN");
        savePreference("refresh_token", refreshToken);
        if (action != null) {
          action.run();
        }
      }
    }
  }

}
