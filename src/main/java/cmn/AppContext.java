/*
 * get returns null until init has run. init keeps the application context, never the context
 * passed in, so no screen is held.
 */
package cmn;

import android.content.Context;

/**
 * The application context, for code that runs without one at hand. It is set when the app starts.
 */
public final class AppContext {
	private static Context context;
	public static void init(final Context anyContext) {
		context = anyContext.getApplicationContext();
	}
	public static Context get() {
		return context;
	}
}
