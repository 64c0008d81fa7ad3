package cmn;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityUtil {
	// Codes stay within the lower 16 bits, which FragmentActivity requires, and above the small
	// numbers written by hand in the code.
	private static final AtomicInteger lastRequestCode = new AtomicInteger(0x1000);
	/** The activity that the context is or wraps, or null. */
	public static Activity getActivity(Context context) {
		while(context instanceof ContextWrapper) {
			if(context instanceof Activity) return (Activity)context;
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}
	public static boolean isLargeScreen(final Context context) {
		final int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	public static boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
	/** Always posts, even from the main thread, so the runnable runs after the current work. */
	public static void post(final Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
	/** Runs at once on the main thread, else posts to it. */
	public static void runOnUiThread(final Runnable runnable) {
		if(isUiThread()) runnable.run();
		else post(runnable);
	}
	/** Checks that a blocking call is not made on the main thread. */
	public static void checkThread() {
		Log2.check(!isUiThread(), "Blocking call on the main thread");
	}
	/** A request code that no other caller in this process gets. */
	public static int newRequestCode() {
		return lastRequestCode.incrementAndGet() & 0xffff;
	}
}
