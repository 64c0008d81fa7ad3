/*
 * Relays the account manager's future to the activity's onAuthResult together with a follow-up
 * Runnable, leaving all handling of the result to the activity.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

/**
 * The account manager's answer to a sign-in, for a picked or the remembered account.
 */
public class AccountAuthCallback implements AccountManagerCallback<Bundle> {
  private final YoutubeUploadAmActivity activity;
  /**
   * Passed through unchanged; this class never runs it itself.
   */
  private final Runnable next;

  AccountAuthCallback(YoutubeUploadAmActivity activity, Runnable next) {
    this.activity = activity;
    this.next = next;
  }

  @Override
  public void run(AccountManagerFuture<Bundle> future) {
    activity.onAuthResult(future, next);
  }
}
