/*
 * Checks for, starts and opens store pages of apps by package name. It uses the stored application
 * context, except where the caller passes a context.
 */
package cmn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppLauncher {
	/** Hears when the install-tracking data was retrieved, with the time it took. */
	public interface Listener {
		void onRetrieved(long time, int trackingMapSize);
	}
	/**
	 * Volatile, so a listener set on one thread is seen on another.
	 */
	public static volatile Listener listener;
	/** Whether the package is installed on this device. */
	public static boolean isInstalled(final String packageName) {
		try {
			// Flags 0 ask for no extra data. The call matters only for whether it throws
			// NameNotFoundException.
			AppContext.get().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch(PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/** Starts the installed app, if it has a launcher screen. */
	public static void launch(final String packageName) {
		final Context context = AppContext.get();
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// NEW_TASK is needed to start an activity from the application context. A package without
		// a launcher screen starts nothing.
		if(intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	/** Opens the app's page in the store, with the referrer source for the install tracking. */
	public static void openMarket(final Context context, final String packageName, final String referrerSource) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName
				+ "&referrer=" + UrlEncoder.encode(referrerSource)));
		// With this flag any context can start the intent, not only an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// On a device without a store app the failure is only logged, and the caller is not
			// told.
			Log2.logException(e, "No store app");
		}
	}
}
