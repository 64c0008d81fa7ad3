package cmn;

import android.content.Context;
import android.webkit.WebView;

/** Web views for the ad screens. */
public final class WebViews {
	/** A new web view, or null when the system has no working web view. */
	public static WebView create(final Context context) {
		try {
			return new WebView(context);
		} catch(RuntimeException e) {
			Log2.logException(e, "No web view");
			return null;
		}
	}
	/** Loads the page, then runs the script in it. */
	public static void loadWithScript(final WebView webView, final String url, final String script) {
		webView.loadUrl(url);
		webView.loadUrl("javascript:" + script);
	}
}
