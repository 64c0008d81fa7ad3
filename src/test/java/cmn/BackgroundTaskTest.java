/*
 * Checks that a BackgroundTask runs doInBackground on a worker thread and hands its result to
 * onPostExecute on the main looper's thread, and that setting its cancelled flag stops that
 * handoff. Because Robolectric's main looper runs only when idled, the test can look at the task
 * after the worker has finished but before delivery.
 */
package cmn;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
  /**
   * Records both sides of a run: doInBackground returns the worker's own thread as the result, and
   * onPostExecute notes the thread it was called on.
   */
  static final class ThreadTask extends BackgroundTask<Void, Void, Thread> {
    Thread deliveredOn;
    Thread result;

    @Override protected Thread doInBackground() {
      return Thread.currentThread();
    }

    @Override protected void onPostExecute(Thread result) {
      this.result = result;
      deliveredOn = Thread.currentThread();
    }
  }

  @Test
  public void runsOffTheMainThreadAndDeliversOnItUnlessCancelled() throws Exception {
    ThreadTask task = new ThreadTask();
    task.execute();
    ThreadTask cancelled = new ThreadTask();
    // execute() returns the task, so the flag is set right after starting; the test expects a flag
    // set before the main looper runs to suppress delivery.
    cancelled.execute().cancelled.set(true);
    // Waiting on both futures ensures both background runs are done, so any outstanding delivery
    // can only be queued on the main looper.
    task.future.get();
    cancelled.future.get();
    assertNull("delivered only through the main looper", task.deliveredOn);

    // Running the queued main-looper messages is what delivers the results.
    shadowOf(Looper.getMainLooper()).idle();

    assertNotSame(Looper.getMainLooper().getThread(), task.result);
    assertSame(Looper.getMainLooper().getThread(), task.deliveredOn);
    assertNull(cancelled.deliveredOn);
  }
}
