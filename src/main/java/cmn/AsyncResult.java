/*
 * Pairs a task with its result and at most one listener. setListener and set both call deliver, so
 * whichever comes second triggers the callback. A listener set after the result has arrived gets
 * it at once.
 */
package cmn;

/**
 * Holds the result of one background task. The listener gets the result as soon as both are
 * there, so a result that arrives while no listener is set waits for the next one.
 */
public final class AsyncResult<T> {
	public interface Listener<T> {
		void onResult(T result);
	}
	public BackgroundTask<Void, Void, T> task;
	private T result;
	private boolean done;
	private Listener<T> listener;
	public boolean isLoading() {
		// True from the moment a task is assigned until set runs or reset clears it.
		return task != null && !done;
	}
	/** Drops the result; a task still running is cancelled and delivers nothing. */
	public void reset() {
		// The flag makes BackgroundTask skip onPostExecute. done is cleared, so a later listener
		// gets nothing until the next set.
		if(task != null) task.cancelled.set(true);
		task = null;
		result = null;
		done = false;
	}
	public void setListener(final Listener<T> listener) {
		this.listener = listener;
		deliver();
	}
	void set(final T result) {
		this.result = result;
		done = true;
		deliver();
	}
	private void deliver() {
		if(done && listener != null) listener.onResult(result);
	}
}
