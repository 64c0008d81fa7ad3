package app.ads;

import android.webkit.WebView;
import cmn.AdManager;

/**
 * Provides the banners.
 */
public final class BannerProvider extends BannerBase {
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
        // A zero width or height yields no banner; any other size shares the same callbacks
        // instance.
        return width != 0 && height != 0 ? callbacks : null;
    }
}
