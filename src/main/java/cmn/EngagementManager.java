/*
 * Shared static counters are updated under the class lock by the resume and pause calls of
 * DialogHost.Helper.
 */
package cmn;

/**
 * Follows the app's use through the resume and pause of its screens (BaseActivity,
 * BaseCompatActivity). A session starts when a screen is resumed after none was for more than
 * 30 minutes, or for the first time.
 */
public final class EngagementManager {
	/** Hears the resume and pause of the screen it was added to (DialogHost.addListener). */
	public interface Listener {
		void onResumed();
		void onPaused();
	}
	private static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;
	private static int resumedScreens;
	private static long sessionStart;
	private static long lastPause;
	static synchronized void onScreenResumed() {
		final long now = System.currentTimeMillis();
		// Only the first screen resumed while none is resumed can start a session. A resume 20
		// minutes after the last pause keeps the old start; one 31 minutes after sets a new start.
		if(resumedScreens++ == 0 && (sessionStart == 0 || now - lastPause > SESSION_TIMEOUT_MILLIS)) sessionStart = now;
	}
	static synchronized void onScreenPaused() {
		// lastPause is stamped only when the count returns to zero, that is, when no screen is
		// resumed any more.
		if(--resumedScreens == 0) lastPause = System.currentTimeMillis();
	}
	/** Wall-clock time of the current session's start, or 0 before the first screen is shown. */
	public static synchronized long getSessionStart() {
		return sessionStart;
	}
}
