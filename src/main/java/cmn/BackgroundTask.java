/*
 * execute submits the work to Tasks' executor and keeps the Future. cancelled is checked only on
 * the main thread, just before onPostExecute, so doInBackground always runs to its end.
 */
package cmn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on the shared background executor, then onPostExecute with its result on
 * the main thread, unless the task was cancelled in between. The params and progress types are
 * only declared; doInBackground reads what it needs from its own fields.
 */
public abstract class BackgroundTask<P, Pr, R> {
	public final AtomicBoolean cancelled = new AtomicBoolean();
	public Future<?> future;
	protected abstract R doInBackground();
	protected void onPostExecute(final R result) {}
	@SafeVarargs public final BackgroundTask<P, Pr, R> execute(final P... params) {
		// Bound to the main looper and not to the calling thread, so execute may be called from
		// any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		future = Tasks.getInstance().executor.submit(() -> {
			// An exception here ends the task: nothing is posted, and the exception stays in the
			// Future.
			final R result = doInBackground();
			mainHandler.post(() -> {
				// Checked at delivery, so a cancel after the post but before it runs still
				// suppresses the result.
				if(!cancelled.get()) onPostExecute(result);
			});
		});
		return this;
	}
}
