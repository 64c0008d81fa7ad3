/*
 * Every check variant goes through report, which logs a failed condition with a stack trace at the
 * given priority and tells the optional preconditionListener. warn, error and logException only
 * write to the log.
 */
package cmn;

import android.util.Log;

/**
 * Logging and the checks of the code's own assumptions. A failed check logs its message with the
 * caller's stack and returns false; it never throws, since the callers go on after it.
 */
public final class Log2 {
	private static final String TAG = "cmn";
	/** Levels of a failed check, as told to the precondition listener. */
	public static final class Level {
		public static final int DEBUG = 0;
		public static final int WARN = 1;
		public static final int FATAL = 2;
	}
	/** Hears every failed check, e.g. to keep it in a debug log. */
	public interface PreconditionListener {
		void onPrecondition(int level, String msg);
	}
	public static volatile PreconditionListener preconditionListener;
	private static boolean report(final boolean condition, final int priority, final String message) {
		// The Throwable is made only to capture the caller's stack for the message; it is never
		// thrown.
		if(!condition) Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(new Throwable()));
		// The volatile field is read once into a local, so a concurrent change cannot make the
		// null check and the call see different listeners.
		final PreconditionListener listener = preconditionListener;
		// Priority WARN maps to Level.WARN, and everything else, here only ERROR, maps to
		// Level.FATAL; Level.DEBUG is never sent from this class.
		if(!condition && listener != null) listener.onPrecondition(priority == Log.WARN ? Level.WARN : Level.FATAL, message);
		return condition;
	}
	public static boolean check(final boolean condition, final String message) {
		return report(condition, Log.WARN, message);
	}
	public static boolean check(final boolean condition, final String format, final Object... args) {
		// The message is formatted only when the condition fails, so a passing check costs no
		// formatting.
		return condition || report(false, Log.WARN, String.format(format, args));
	}
	public static boolean verify(final boolean condition, final String message) {
		return report(condition, Log.WARN, message);
	}
	public static boolean assertTrue(final boolean condition, final String message) {
		// Uses ERROR priority, so a failed assertion reaches the listener as FATAL, yet it still
		// only logs and returns false.
		return report(condition, Log.ERROR, message);
	}
	public static boolean checkArgument(final boolean condition, final String format, final Object... args) {
		return condition || report(false, Log.ERROR, String.format(format, args));
	}
	public static boolean require(final boolean condition, final String message) {
		return report(condition, Log.ERROR, message);
	}
	public static boolean require(final boolean condition, final String format, final Object... args) {
		return condition || report(false, Log.ERROR, String.format(format, args));
	}
	public static void fail(final String message) {
		report(false, Log.ERROR, message);
	}
	public static void warn(final String message) {
		Log.w(TAG, message);
	}
	public static void error(final String message) {
		Log.e(TAG, message);
	}
	public static void logException(final Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
	public static void logException(final Throwable throwable, final String message) {
		Log.e(TAG, message, throwable);
	}
}
