/*
 * Bridges calls from web pages to a Listener. Each @JavascriptInterface method runs on a WebView
 * background thread and does nothing but post the matching listener call to a main-thread Handler.
 * The listener therefore never runs off the UI thread, and its calls arrive in the order the page
 * made them.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * What the pages of the SDK's screens may call, as window.adApi: each call is handed to the
 * listener on the main thread.
 */
final class AdJavaScriptInterface {
  interface Listener {
    void onCloseRequested();

    void onAdClicked();

    void onShowOfferwallCalled();
  }

  /**
   * Each instance has its own handler, so pause() removes only this bridge's pending calls and not
   * other work queued on the main looper.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Listener listener;

  AdJavaScriptInterface(Activity activity, boolean fullScreen, Listener listener,
      com.appbrain.a_2 adId) {
    this.listener = listener;
  }

  @JavascriptInterface
  public void close() {
    handler.post(listener::onCloseRequested);
  }

  @JavascriptInterface
  public void adClicked() {
    handler.post(listener::onAdClicked);
  }

  @JavascriptInterface
  public void showOfferWall() {
    handler.post(listener::onShowOfferwallCalled);
  }

  /** Calls not yet handed on are dropped when the screen pauses. */
  void pause() {
    handler.removeCallbacksAndMessages(null);
  }
}
