/*
 * Wires a WebView's banner show and hide events to the shared AdManager and turns HTML banner
 * events into showing a configured banner. The constructor builds one callback object that
 * attaches the WebView to AdManager when shown and detaches it when hidden. createBanner hands out
 * that same object for any non-zero size. HtmlBannerListener routes a close or an ad request into
 * a single banner.show() call.
 */
package app.ads;

import android.content.Context;
import android.webkit.WebView;

import cmn.AdManager;
import cmn.ActivityUtil;
import cmn.Log2;
import scm.enums.AdEvents;

/**
 * Provides the banners.
 */
public final class BannerProvider extends BannerBase {
    /**
     * Built once in the constructor, so every createBanner call with a usable size returns this
     * same instance.
     */
    private final BannerCallbacks callbacks;

    BannerProvider(final WebView webView, String html) {
        callbacks = new BannerCallbacks(webView, html) {
            @Override
            public void onShown() {
                AdManager.getInstance().attachWebView(webView);
            }

            @Override
            public void onHidden() {
                AdManager.getInstance().detachWebView(webView);
            }
        };
    }

    @Override
    public BannerCallbacks createBanner(int width, int height) {
        // A zero width or height yields null, so no callbacks are handed out; for example 320x0
        // gives null while 320x50 gives the shared callbacks.
        return width != 0 && height != 0 ? callbacks : null;
    }

  static final class HtmlBannerListener implements HtmlBanner.BannerListener {
    private boolean closed;
    final BannerConfig banner;
    final Context context;

    HtmlBannerListener(BannerConfig banner, Context context) {
      this.banner = banner;
      this.context = context;
    }

    /**
     * Guards banner.show() so it runs at most once per listener, even if a close and an ad request
     * both arrive.
     */
    private void closeOnce() {
      if (closed) return;
      closed = true;
      this.banner.show();
    }

    @Override
    public final void onClose() {
      closeOnce();
    }

    @Override
    public final void onCloseAttempt() {
      Log2.logWarning("HTML banner tried to call close()");
    }

    @Override
    public final void showBannerAd() {
      // Builds the request options from the configured banner's listener and ad unit, starts it
      // from the context's activity, then shows the banner through the same once-only path as a
      // close.
      com.appbrain.b options = new com.appbrain.b();
      options.f = this.banner.listener;
      options.a(this.banner.adUnitId);
      AdLauncher.BannerRequestHolder holder =
          new AdLauncher.BannerRequestHolder(new BannerRequest(options), AdEvents.AdSource.BANNER);
      AdLauncher.start(ActivityUtil.getActivity(this.context), holder);
      closeOnce();
    }
  }
}
