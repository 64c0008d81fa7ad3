/*
 * Wraps the creation and loading of a WebView so that ad screens can cope with devices whose web
 * view fails.
 */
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
	/** Starts loading the page and runs the script at once, in the page that the view shows now. */
	public static void loadWithScript(final WebView webView, final String url, final String script) {
		webView.loadUrl(url);
		// The javascript: URL is a second load request, issued right after the first one.
		webView.loadUrl("javascript:" + script);
	}
}
