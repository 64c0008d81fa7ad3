package com.appspot.swisscodemonkeys.video.upload;

import adprovider.Tracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cmn.Base64Util;
import cmn.BaseActivity;

import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.proto.AuthType;
import com.appspot.swisscodemonkeys.video.proto.ShareLinkInfo;
import com.appspot.swisscodemonkeys.video.proto.UploadRequest;
import com.appspot.swisscodemonkeys.video.proto.UploadTarget;

import java.util.Arrays;

import scm.crypto.StringCipher;

/**
 * Abstract superclass for all versions of the upload activity: using Account
 * Manager, or using our own OAuth flow to get to a refresh token.
 * 
 * Contains generic preferences features, android intent handling, and the
 * upload button behavior.
 * 
 */
public abstract class AbstractYoutubeUploadActivity extends BaseActivity {

  private static final String TAG = AbstractYoutubeUploadActivity.class
      .getSimpleName();

  /**
   * Reads the specified shared preference, decrypts it and returns it.
   * 
   * @param context
   *          the context to read the preferences from
   * @param prefName
   *          the preference name.
   * @return the decrypted value, or null, if the preference was not found.
   */
  public static String getStoredPreference(Context context, String prefName) {
    // Every stored value is Base64 text holding bytes encrypted under
    // UploadManager.ENCRYPTION_KEY, so this must stay the exact inverse of savePreference.
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
    String encoded = prefs.getString(prefName, null);
    if (encoded != null) {
      try {
        byte[] enc = Base64Util.decode(encoded);
        new StringCipher();
        return StringCipher.bytesToString(StringCipher.decrypt(enc,
            StringCipher.createKey(UploadManager.ENCRYPTION_KEY)));
      } catch (Exception ex) {
        // A value that fails to decode or decrypt is rethrown unchecked rather than treated as
        // absent, which is why the isAuthorized overrides catch it themselves.
        throw new RuntimeException(ex);
      }
    } else {
      return null;
    }
  }

  private EditText titleEdit;
  private EditText descriptionEdit;
  private EditText keywordsEdit;
  private Spinner privacySpinner;
  private View uploadButton;
  private View accountButton;
  private Uri videoUri;
  private String mimeType;
  private String[] devTags;
  private ShareLinkInfo youtubeLinkInfo;
  private StringCipher cipher = new StringCipher();

  protected final void removePreference(String prefName) {
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove(prefName);
    editor.commit();
  }

  /**
   * The value is encrypted, then Base64-encoded so it fits a string preference;
   * getStoredPreference reverses both steps in the opposite order.
   */
  protected final void savePreference(String prefName, String value) {
    SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = prefs.edit();
    byte[] enc;
    try {
      String key = UploadManager.ENCRYPTION_KEY;
      enc = StringCipher.encrypt(StringCipher.stringToBytes(value),
          StringCipher.createKey(key));
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    editor.putString(prefName, Base64Util.encode(enc));
    // commit() writes synchronously, so a getStoredPreference call right after this sees the new
    // value.
    editor.commit();
  }

  /**
   * Perform uploading behavior.
   * 
   * Note that authentication is only needed when the video is uploaded.
   * 
   */
  protected final void upload() {
    // Without credentials nothing is enqueued; the auth flow runs instead and AuthStartRunnable is
    // handed to it as the follow-up action.
    if (isAuthorized()) {
      // Pass upload request to the upload queue, then display a toast
      // notification and finish this activity.
      try {

        UploadRequest.Builder builder = UploadRequest.newBuilder();

        // Insert persisted upload values.
        builder.setTarget(UploadTarget.YOUTUBE);
        String mimeType = this.mimeType;
        if (mimeType == null) {
          throw new NullPointerException();
        }
        builder.setMimeType(mimeType);
        String uri = videoUri.toString();
        if (uri == null) {
          throw new NullPointerException();
        }
        builder.setVideoUri(uri);

        // Take present status of edit boxes.
        String title = titleEdit.getText().toString();
        if (title == null) {
          throw new NullPointerException();
        }
        builder.setTitle(title);
        String description = descriptionEdit.getText().toString();
        if (description == null) {
          throw new NullPointerException();
        }
        builder.setDescription(description);
        String keywords = keywordsEdit.getText().toString();
        if (keywords == null) {
          throw new NullPointerException();
        }
        builder.setKeywords(keywords);
        // Spinner position 0 is public, and any other position marks the video private.
        builder.setPrivate(privacySpinner.getSelectedItemPosition() != 0);

        // Add developer tags if available.
        if (devTags != null && devTags.length > 0) {
          builder.addAllDevTags(Arrays.asList(devTags));
        }

        // Add the share youtube link payload, if one was supplied.
        if (youtubeLinkInfo != null) {
          ShareLinkInfo linkInfo = youtubeLinkInfo;
          if (linkInfo == null) {
            throw new NullPointerException();
          }
          // Set only when a payload was parsed in onCreate.
          builder.setShareLinkInfo(linkInfo);
        }

        // Attach the authentication type.
        builder.setAuthType(getAuthType());

        // Enqueue the upload request.
        UploadManager.getInstance(this).enqueue(builder.build());

        Toast.makeText(this, "Video enqueued.", Toast.LENGTH_SHORT).show();
        finish();
      } catch (Exception e) {
        // Any failure while building or enqueueing, including the null checks above, ends up here;
        // the activity then stays open so the user can retry.
        Toast.makeText(this, "Could not upload video.", Toast.LENGTH_LONG)
            .show();

      }
    } else {
      // Launch auth flow and return.
      authenticate(new AuthStartRunnable(this));
    }
  }

  /**
   * Return the authentication type for this upload activity.
   */
  protected abstract AuthType getAuthType();

  /**
   * Return if this activity is authorized to perform uploads.
   */
  protected abstract boolean isAuthorized();

  /**
   * Authenticate the user before uploading can start.
   * 
   * @param next
   *          The action to perform once authentication was successful. Might be
   *          null, if nothing should be performed.
   */
  protected abstract void authenticate(Runnable next);

  /**
   * Clear any stored authorization credentials.
   */
  protected abstract void clearCredentials();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Tracker.init();
    // Silently authenticate upon activity start.
    authenticate(null);

    setContentView(R.layout.youtube_upload);
    uploadButton = findViewById(R.id.upload_button);
    uploadButton.setOnClickListener(new UploadClickListener(this));
    accountButton = findViewById(R.id.account_button);
    accountButton.setOnClickListener(new SwitchAccountClickListener(this));
    titleEdit = (EditText) findViewById(R.id.title_edit);
    descriptionEdit = (EditText) findViewById(R.id.description_edit);
    keywordsEdit = (EditText) findViewById(R.id.keywords_edit);
    privacySpinner = (Spinner) findViewById(R.id.privacy_spinner);

    Intent intent = getIntent();

    // Standard extras.
    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
      videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
    } else if (intent.getData() != null) {
      videoUri = intent.getData();
    }
    if (intent.hasExtra(Intent.EXTRA_TITLE)) {
      titleEdit.setText(intent.getStringExtra(Intent.EXTRA_TITLE));
    }
    if (intent.hasExtra(Intent.EXTRA_TEXT)) {
      descriptionEdit.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Custom extras.
    if (intent.hasExtra("EXTRA_KEYWORDS")) {
      keywordsEdit.setText(intent
          .getStringExtra("EXTRA_KEYWORDS"));
    }

    // Default to webm files.
    mimeType = "video/webm";

    if (intent.hasExtra("EXTRA_MIME_TYPE")) {
      mimeType = intent.getStringExtra("EXTRA_MIME_TYPE");
    }
    if (intent.hasExtra("EXTRA_DEV_TAGS")) {
      devTags = intent
          .getStringArrayExtra("EXTRA_DEV_TAGS");
      if (devTags == null) {
        devTags = new String[0];
      }
    }

    byte[] youtubeLinkInfoBytes = intent
        .getByteArrayExtra("EXTRA_SHARE_YOUTUBE_LINK_INFO");
    new StringBuilder("EXTRA_SHARE_YOUTUBE_LINK_INFO == null: ")
        .append(youtubeLinkInfoBytes == null);

    if (youtubeLinkInfoBytes != null) {
      try {
        // A malformed EXTRA_SHARE_YOUTUBE_LINK_INFO payload throws out of onCreate instead of
        // being ignored.
        youtubeLinkInfo = ShareLinkInfo.parseFrom(youtubeLinkInfoBytes);
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }

    privacySpinner
        .setVisibility(intent.getBooleanExtra(
            "EXTRA_SHOW_PRIVACY_SELECTOR", false) ? View.VISIBLE
            : View.GONE);
    // EXTRA_PRIVACY is a spinner position, with the same meaning as in upload(), and it defaults
    // to 0 (public).
    privacySpinner.setSelection(intent.getIntExtra(
        "EXTRA_PRIVACY", 0));
  }

}
