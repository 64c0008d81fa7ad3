/*
 * Drives the upload flow against a LocalYoutubeServer in a temporary folder. The uploader's server
 * URL preference points at that server, and an account with a token is registered with the shadow
 * AccountManager. Pressing upload on the account screen starts the status screen and
 * UploadService, and the service then runs synchronously. The tests read what the server stored
 * and the first row of the status list. A third test checks that the refresh token kept in
 * preferences is encrypted and reads back only through getRefreshToken.
 */
package com.appspot.swisscodemonkeys.video.upload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import cmn.Base64Util;

import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.upload.oauth.OAuth2Activity;
import com.google.youtube.LocalYoutubeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import scm.crypto.StringCipher;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Seven bytes are written as the clip, and the file the server saved is compared with them byte
   * for byte.
   */
  private final byte[] video = {0x1a, 0x45, (byte) 0xdf, (byte) 0xa3, 1, 2, 3};
  private Application app;
  private SharedPreferences prefs;
  private LocalYoutubeServer server;

  @Before
  public void startServer() throws Exception {
    app = RuntimeEnvironment.getApplication();
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
    server = new LocalYoutubeServer(folder.newFolder());
    // commit writes synchronously, so the URL is in place before any uploader reads the
    // preference.
    prefs.edit().putString(YoutubeUploader.SERVER_URL_KEY, server.getBaseUrl()).commit();
    // Clearing the static UploadManager instance gives every test an empty upload list, so row 0
    // is this test's upload.
    UploadManager.instance = null;
  }

  @After
  public void stopServer() {
    // The server is stopped after every test, including failed ones, through @After.
    server.stop();
  }

  /**
   * Signs an account in with the token, uploads a video from the account-manager screen, runs
   * the service and returns the status screen's row for the upload.
   */
  private String upload(String token) throws Exception {
    Account account = new Account("user@example.com", "com.google");
    shadowOf(AccountManager.get(app)).addAccount(account);
    // The token is registered for this scope; the server accepts it only if the test called
    // acceptToken with it first.
    AccountManager.get(app).setAuthToken(account, "oauth2:https://gdata.youtube.com", token);
    prefs.edit().putString("scm.YoutubeUploadAm.ACCOUNT", account.name).commit();
    File file = folder.newFile("clip.webm");
    Files.write(file.toPath(), video);
    Intent intent = new Intent(app, YoutubeUploadAmActivity.class)
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        .putExtra(Intent.EXTRA_TITLE, "Shaved").putExtra("EXTRA_KEYWORDS", "bald, razor");
    Activity screen = Robolectric.buildActivity(YoutubeUploadAmActivity.class, intent).setup().get();
    // Idling lets work posted during setup finish before the upload button is clicked.
    shadowOf(getMainLooper()).idle();
    screen.findViewById(R.id.upload_button).performClick();
    assertTrue(screen.isFinishing());

    // The upload click queues the status activity and the service intent, and they are taken in
    // that order.
    Intent statusIntent = shadowOf(app).getNextStartedActivity();
    UploadStatusActivity status =
        Robolectric.buildActivity(UploadStatusActivity.class, statusIntent).setup().get();
    Intent serviceIntent = shadowOf(app).getNextStartedService();
    Robolectric.buildService(UploadService.class, serviceIntent).create().get()
        .onHandleIntent(serviceIntent);
    shadowOf(getMainLooper()).idle();
    ListView list = status.findViewById(R.id.upload_list);
    // Each row is a TextView whose text is "title: state", then a line with the watch link or the
    // error message.
    return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
  }

  @Test
  public void uploadReachesServerAndStatusShowsLink() throws Exception {
    // Only this token is accepted, so the refused-token test, which never calls acceptToken, gets
    // an error from the server.
    server.acceptToken("account-token");
    String row = upload("account-token");

    JSONObject sent = server.videos.values().iterator().next();
    assertEquals("Shaved", sent.getJSONObject("snippet").getString("title"));
    // The keywords "bald, razor" arrive as tags, and tag 1 equals "razor" with no leading space.
    assertEquals("razor", sent.getJSONObject("snippet").getJSONArray("tags").getString(1));
    assertEquals("video/webm", sent.getString("mimeType"));
    assertArrayEquals(video, Files.readAllBytes(new File(sent.getString("file")).toPath()));
    // The row is passed as the assertion message, so a failure shows the actual text.
    assertTrue(row, row.startsWith("Shaved: uploaded\n" + server.getBaseUrl() + "/watch?v="));
  }

  @Test
  public void refusedTokenEndsFailedWithMessage() throws Exception {
    String row = upload("unknown-token");

    assertTrue(server.videos.isEmpty());
    // A refused upload leaves the server empty, the row shows the server's error text, and the
    // toast shows the generic failure string.
    assertEquals("Shaved: failed\nInvalid Credentials", row);
    assertEquals(app.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void storedTokenReadsBackOnlyThroughCipher() throws Exception {
    YoutubeUploadOwnOAuthActivity screen =
        Robolectric.buildActivity(YoutubeUploadOwnOAuthActivity.class).setup().get();
    // Delivering OAuth2Activity's result with a REFRESH_TOKEN extra makes the screen store the
    // token in preferences.
    shadowOf(screen).receiveResult(new Intent(screen, OAuth2Activity.class), Activity.RESULT_OK,
        new Intent().putExtra("REFRESH_TOKEN", "refresh-123"));

    byte[] stored = Base64Util.decode(prefs.getString("refresh_token", null));
    // ISO-8859-1 maps each byte to one char, so a plaintext copy anywhere in the stored bytes
    // would be found.
    assertFalse(new String(stored, "ISO-8859-1").contains("refresh-123"));
    assertEquals("refresh-123", YoutubeUploadOwnOAuthActivity.getRefreshToken(app));
    String otherKey;
    // Decrypting with a key made from a different passphrase must either throw or give something
    // other than the token.
    try {
      otherKey = StringCipher.bytesToString(
          StringCipher.decrypt(stored, StringCipher.createKey("another key")));
    } catch (GeneralSecurityException refused) {
      otherKey = null;
    }
    assertNotEquals("refresh-123", otherKey);
  }
}
