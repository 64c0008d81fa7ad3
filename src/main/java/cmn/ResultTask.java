/*
 * Pairs a Callable with an AsyncResult: doInBackground calls the Callable and onPostExecute stores
 * its value.
 */
package cmn;

import java.util.concurrent.Callable;

/**
 * Runs a piece of work in the background and puts what it returns (null if it throws) into an
 * AsyncResult on the main thread.
 */
public final class ResultTask<T> extends BackgroundTask<Void, Void, T> {
	private final AsyncResult<T> result;
	private final Callable<T> work;
	public ResultTask(final AsyncResult<T> result, final Callable<T> work) {
		this.result = result;
		this.work = work;
	}
	@Override protected T doInBackground() {
		try {
			return work.call();
		} catch(final Exception e) {
			Log2.logException(e);
			return null;
		}
	}
	@Override protected void onPostExecute(final T value) {
		result.set(value);
	}
}
