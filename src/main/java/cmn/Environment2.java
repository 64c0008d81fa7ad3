/*
 * Answers questions about the running build and device: the debug flag comes from the app context,
 * and the emulator guess from build strings.
 */
package cmn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public final class Environment2 {
	/** Whether this is a debuggable build; false before the app context is set. */
	public static boolean isDebug() {
		final Context context = AppContext.get();
		// Reads the debuggable flag from the installed app's info, so it follows the build type.
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	/** Checks that the app context is set, which the code that runs outside a screen needs. */
	public static void verify() {
		Log2.check(AppContext.get() != null, "App context not set");
	}
	public static boolean isEmulator() {
		// A heuristic: any one of these emulator markers in the fingerprint or the model counts.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
	}
}
