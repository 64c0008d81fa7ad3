/*
 * Lets a listener veto an ad overlay. Otherwise it loads the ad's URL in a configured WebView
 * inside a full-screen dialog and tells the listener when the overlay ends.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import cmn.WebViews;

import scm.enums.AdInfo;

/** Shows an ad's page over the screen, in a full-screen dialog that the back key closes. */
public final class OverlayDisplay {
  private OverlayDisplay() {
  }

  /** Decides whether an overlay shows, and hears when it is gone. */
  public abstract static class Listener {
    final String tag;

    protected Listener(String tag) {
      this.tag = tag;
    }

    public abstract void onFinished(AdInfo adInfo, boolean success);

    protected abstract boolean shouldShow(AdInfo adInfo);
  }

  /**
   * A vetoed overlay gets no onFinished call. Otherwise exactly one call follows: false when no
   * WebView could be made, true when the dialog is dismissed.
   */
  static void show(Activity activity, final AdInfo adInfo, final Listener listener) {
    if (!listener.shouldShow(adInfo)) {
      return;
    }
    WebView webView = WebViews.create(activity);
    if (webView == null) {
      listener.onFinished(adInfo, false);
      return;
    }
    WebViewConfigurator.configure(webView);
    webView.loadUrl(adInfo.url);
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(webView);
    // The dismiss listener is set before show, so any dismissal, the back key included, reports
    // success.
    dialog.setOnDismissListener(d -> listener.onFinished(adInfo, true));
    dialog.show();
  }
}
