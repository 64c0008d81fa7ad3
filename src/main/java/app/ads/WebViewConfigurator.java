/*
 * Turns on JavaScript and DOM storage for the SDK's web views. It also routes links by scheme to
 * outside apps and reports whether an app took the link.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Web view settings for the SDK's pages, and the links that leave them. */
final class WebViewConfigurator {
  private WebViewConfigurator() {
  }

  @SuppressLint("SetJavaScriptEnabled")
  static void configure(WebView webView) {
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
  }

  /** Store and app links open in the app that handles them. */
  static boolean openInApp(Activity activity, Uri uri) {
    String scheme = uri.getScheme();
    // Only the market scheme qualifies. The && short-circuits, so any other link starts nothing
    // and returns false.
    return "market".equals(scheme) && view(activity, uri);
  }

  static boolean openInBrowser(Activity activity, Uri uri) {
    String scheme = uri.getScheme();
    // Only http and https qualify. A null scheme, as a relative URI has, fails both equals calls
    // without throwing.
    return ("http".equals(scheme) || "https".equals(scheme)) && view(activity, uri);
  }

  private static boolean view(Activity activity, Uri uri) {
    try {
      // When no app handles the link, callers get false instead of an exception.
      activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
}
