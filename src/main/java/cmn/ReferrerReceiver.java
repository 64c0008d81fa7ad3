/*
 * Broadcast receiver that stores the first referrer string it receives in the default shared
 * preferences and then runs one optional static callback.
 */
package cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class ReferrerReceiver extends BroadcastReceiver {
	private static final String REF_KEY = "cmn.refkey";
	private static Runnable onReceived;
	@Override public void onReceive(final Context context, final Intent intent) {
		final String referrer = intent.getStringExtra("referrer");
		// A broadcast never replaces a stored referrer, although calling setReferrer directly
		// always overwrites it.
		if(referrer != null && retrieve() == null) { // if it is null we can store it now
			setReferrer(referrer);
		}
	}
	public static String retrieve() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getString(REF_KEY, null);
	}
	public static void setOnReceivedRunnable(final Runnable runnable) {
		// The callback can be set only once, and it runs on every setReferrer call.
		Log2.check(onReceived == null, "onReceived can only be set once");
		onReceived = runnable;
	}
	public static void setReferrer(final String referrer) {
		Tasks.apply(PreferenceManager.getDefaultSharedPreferences(AppContext.get()).edit().putString(REF_KEY, referrer));
		if(onReceived != null) onReceived.run();
	}
}
