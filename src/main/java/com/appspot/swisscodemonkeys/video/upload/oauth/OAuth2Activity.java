/*
 * Runs the sign-in in a WebView. The consent page loads from the configured server. When the page
 * navigates to REDIRECT_URI, the navigation is stopped and the code query parameter is taken. A
 * background thread trades the code at the token endpoint, then the UI thread sets the result and
 * finishes. refreshAccessToken uses the same requestToken helper so the uploader can get access
 * tokens without this screen.
 */
package com.appspot.swisscodemonkeys.video.upload.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmn.UrlEncoder;

import com.appspot.swisscodemonkeys.video.upload.YoutubeUploader;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's own OAuth sign-in: shows the service's consent page and trades the code that it
 * hands back for a refresh token, which the screen returns as the extra "REFRESH_TOKEN".
 */
public class OAuth2Activity extends Activity {

  /**
   * This address is never loaded, only caught. It must be identical in the consent request and the
   * code exchange, because OAuth 2.0 requires the redirect_uri values to match.
   */
  static final String REDIRECT_URI = "http://localhost/oauth2callback";
  private static final String SCOPE = "https://www.googleapis.com/auth/youtube.upload";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    setContentView(webView);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every other URL loads normally in the WebView.
        if (!url.startsWith(REDIRECT_URI)) {
          return false;
        }
        // A callback without a code parameter yields null, which onAuthorized treats as a refusal.
        onAuthorized(Uri.parse(url).getQueryParameter("code"));
        // Returning true keeps the WebView from trying to load localhost.
        return true;
      }
    });
    webView.loadUrl(YoutubeUploader.getServerUrl(this) + "/o/oauth2/auth?response_type=code"
        + "&redirect_uri=" + UrlEncoder.encode(REDIRECT_URI)
        + "&scope=" + UrlEncoder.encode(SCOPE));
  }

  /** A null code means that the user refused; the screen then ends cancelled. */
  private void onAuthorized(final String code) {
    if (code == null) {
      finish();
      return;
    }
    // The token exchange is network I/O, so it runs off the UI thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Stays null if the exchange throws or the answer has no refresh_token, so every failure
        // ends like a cancel.
        String refreshToken = null;
        try {
          refreshToken = requestToken(OAuth2Activity.this, "grant_type=authorization_code&code="
              + UrlEncoder.encode(code) + "&redirect_uri=" + UrlEncoder.encode(REDIRECT_URI))
              .getString("refresh_token");
        } catch (Exception ignored) {
        }
        final String result = refreshToken;
        // setResult and finish run on the UI thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Without setResult, the caller receives Activity's default, RESULT_CANCELED, with no
            // data.
            if (result != null) {
              setResult(RESULT_OK, new Intent().putExtra("REFRESH_TOKEN", result));
            }
            finish();
          }
        });
      }
    }).start();
  }

  /** Trades a stored refresh token for an access token (off the UI thread). */
  public static String refreshAccessToken(Context context, String refreshToken) throws Exception {
    // Blocks on the network; the caller must already be off the UI thread.
    return requestToken(context,
        "grant_type=refresh_token&refresh_token=" + UrlEncoder.encode(refreshToken))
        .getString("access_token");
  }

  /**
   * POSTs an already URL-encoded form to the token endpoint and returns the answer parsed as JSON.
   * Both grant types go through here.
   */
  private static JSONObject requestToken(Context context, String form) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(
        YoutubeUploader.getServerUrl(context) + "/oauth2/v4/token").openConnection();
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(form.getBytes(StandardCharsets.UTF_8));
    }
    // An error status throws with the error body as its message, so callers never parse an error
    // as a token.
    if (connection.getResponseCode() >= 400) {
      throw new IOException(YoutubeUploader.read(connection.getErrorStream()));
    }
    return new JSONObject(YoutubeUploader.read(connection.getInputStream()));
  }
}
