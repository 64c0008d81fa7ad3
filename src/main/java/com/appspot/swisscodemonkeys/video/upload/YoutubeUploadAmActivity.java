/*
 * Upload screen variant that gets an OAuth token from the Android AccountManager. The chosen
 * account name is kept as a plain preference under "scm.YoutubeUploadAm.ACCOUNT", while the token
 * is encrypted through savePreference under "scm.YoutubeUploadAm.TOKEN". isAuthorized only checks
 * that a token is stored. authenticate invalidates the stored token and asks the AccountManager
 * for a new one asynchronously, through an AccountAuthCallback. onAuthResult takes the resulting
 * future, saves the account and token, updates the button label and then runs the pending action.
 */
package com.appspot.swisscodemonkeys.video.upload;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.proto.AuthType;

import java.io.IOException;

public class YoutubeUploadAmActivity extends AbstractYoutubeUploadActivity {

  private static final String TAG = YoutubeUploadAmActivity.class
      .getSimpleName();
  /**
   * Passed as the features array to getAuthTokenByFeatures when no account has been chosen yet.
   */
  private static final String[] SCOPES = { "service_youtube" };

  /**
   * Returns the OAuth token, or null, if not present.
   */
  public static String getStoredToken(Context context) {
    // Returns null when no token is stored, and throws RuntimeException if the stored value cannot
    // be decoded or decrypted.
    return getStoredPreference(context, "scm.YoutubeUploadAm.TOKEN");
  }

  private AccountManager accountManager;

  private void updateAccountLabel() {
    // The account button itself serves as the label, so it is cast to TextView.
    TextView label = (TextView) findViewById(R.id.account_button);
    Account account = findSelectedAccount();
    if (account != null) {
      label.setText(getString(R.string.account_label, account.name));
    } else {
      label.setText(getString(R.string.no_account_label));
    }
  }

  /**
   * Find the selected account. Will return null, if not available.
   * 
   * @return the account, if available.
   */
  private Account findSelectedAccount() {
    // Read as a plain string rather than through getStoredPreference, because onAuthResult writes
    // the account name unencrypted.
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    String accountName = prefs.getString("scm.YoutubeUploadAm.ACCOUNT",
        null);
    if (accountName != null) {
      // The saved name must still match a device account; if that account was removed this returns
      // null and authenticate falls back to letting the user pick one.
      Account[] accounts = accountManager.getAccounts();
      for (Account account : accounts) {
        if (account.name.equals(accountName)) {
          return account;
        }
      }
    }
    return null;
  }

  protected final void onAuthResult(AccountManagerFuture<Bundle> result,
      Runnable runnable) {
    try {
      // getResult blocks until the request finishes and throws one of the three exceptions caught
      // below on cancel, I/O or authenticator failure; in those cases neither account nor token is
      // saved.
      Bundle b = result.getResult();
      String account = b.getString(AccountManager.KEY_ACCOUNT_NAME);
      SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("scm.YoutubeUploadAm.ACCOUNT", account);
      editor.commit();

      String token = b.getString(AccountManager.KEY_AUTHTOKEN);
      savePreference("scm.YoutubeUploadAm.TOKEN", token);
      updateAccountLabel();
    } catch (OperationCanceledException ignored) {
    } catch (IOException ignored) {
    } catch (AuthenticatorException ignored) {
    }
    // Runs whether or not a token was saved; after a cancelled request the stored preference is
    // left as it was.
    if (runnable != null) {
      runnable.run();
    }
  }

  /**
   * Invalidate the stored token and request a new one, using the selected
   * account if there is one. Otherwise the user will be asked to pick an
   * account.
   * 
   * @param next
   *          The action to perform once authentication was successful. Might be
   *          null, if nothing should be performed.
   */
  @Override
  protected final void authenticate(Runnable next) {

    try {
      // The old token is invalidated first so the AccountManager does not hand back the same
      // cached token. Any failure, such as a stored value that cannot be decrypted, is ignored so
      // a new token is still requested.
      accountManager.invalidateAuthToken("com.google",
          getStoredPreference(this, "scm.YoutubeUploadAm.TOKEN"));
    } catch (Exception ignored) {

    }

    Account account = findSelectedAccount();
    // With no saved account, passing this activity lets the system show an account chooser.
    if (account == null) {
      accountManager.getAuthTokenByFeatures("com.google",
          "oauth2:https://gdata.youtube.com", SCOPES, this, null, null,
          new AccountAuthCallback(this, next), null);
    } else {
      // With notifyAuthFailure set to true, a notification is posted instead of a prompt if the
      // user still has to grant access.
      accountManager.getAuthToken(account,
          "oauth2:https://gdata.youtube.com", true, new AccountAuthCallback(
              this, next), null);
    }
  }

  @Override
  protected final AuthType getAuthType() {
    return AuthType.ACCOUNT_MANAGER;
  }

  @Override
  protected final boolean isAuthorized() {
    try {
      return getStoredPreference(this, "scm.YoutubeUploadAm.TOKEN") != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected final void clearCredentials() {
    removePreference("scm.YoutubeUploadAm.ACCOUNT");
    removePreference("scm.YoutubeUploadAm.TOKEN");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must be set before super.onCreate, which calls authenticate(null), and that call uses
    // accountManager in invalidateAuthToken and findSelectedAccount.
    accountManager = AccountManager.get(this);
    super.onCreate(savedInstanceState);
    // Comes after super.onCreate because the account_button view exists only once the layout is
    // set there.
    updateAccountLabel();
  }

}
