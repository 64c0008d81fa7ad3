/*
 * One shared cached thread pool runs background work; apply hands preference writes to the
 * platform's own asynchronous commit.
 */
package cmn;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor, and the non-blocking write of preference changes.
 */
public final class Tasks {
	private static final Tasks instance = new Tasks();
	/**
	 * A cached pool makes threads as tasks need them and reuses idle ones, so the number of
	 * concurrent threads has no bound.
	 */
	final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
		final Thread thread = new Thread(runnable, "cmn-background");
		// Daemon threads do not keep the JVM from exiting.
		thread.setDaemon(true);
		return thread;
	});
	public static Tasks getInstance() {
		return instance;
	}
	public void execute(final Runnable runnable) {
		executor.execute(runnable);
	}
	/** Writes the changes in memory at once and to disk in the background. */
	public static void apply(final SharedPreferences.Editor editor) {
		editor.apply();
	}
}
