/*
 * Keeps one process-wide list of change listeners; dispatch stamps ConfigUpdates first and then
 * runs each listener in order.
 */
package cmn;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered runnables that the remote config or settings changed, so they read them
 * again. They run on the thread that dispatches.
 */
public final class Dispatch {
	private static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();
	public static void register(final Runnable listener) {
		// addIfAbsent keeps a runnable that is registered twice from running twice per dispatch.
		listeners.addIfAbsent(listener);
	}
	public static void unregister(final Runnable listener) {
		listeners.remove(listener);
	}
	/** Called by the config loader after it stored new values. */
	public static void dispatch() {
		ConfigUpdates.lastUpdateMillis = System.currentTimeMillis();
		for(Runnable listener: listeners) listener.run();
	}
}
