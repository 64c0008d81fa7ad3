/*
 * Checks that once AppSetup.setup has run, exceptions that escape worker threads are collected and
 * shown by ExCatchLogActivity oldest first, with the loading view hidden, and that its OK button
 * finishes the activity.
 */
package cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scm.res.Resources2;

@RunWith(RobolectricTestRunner.class)
public class ExCatchLogActivityTest {
  /**
   * The exception leaves the thread's run method and so reaches the uncaught-exception handler;
   * join waits until that thread, and its handler, are done.
   */
  private static void crashOnAWorkerThread(RuntimeException ex) throws InterruptedException {
    Thread worker = new Thread(() -> {
      throw ex;
    });
    worker.start();
    worker.join();
  }

  @Test
  public void uncaughtExceptionsAreShownOldestFirstAndOkCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppSetup.getInstance().setup(app);
    crashOnAWorkerThread(new NullPointerException("first"));
    crashOnAWorkerThread(new IllegalStateException("second"));

    ExCatchLogActivity activity = Robolectric.setupActivity(ExCatchLogActivity.class);
    TextView text = activity.findViewById(Resources2.Ids.excatch_log_text);
    // The log appears only after work outside this thread; the loop idles the main looper for up
    // to 500 rounds of 10 ms, about five seconds, and the assertions then fail if the text never
    // became visible.
    for (int i = 0; i < 500 && text.getVisibility() != View.VISIBLE; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    String log = text.getText().toString();
    // The first stack frame is the lambda in this class, so the first trace shown must be the
    // first crash.
    assertTrue(log.startsWith("java.lang.NullPointerException: first\n\tat cmn.ExCatchLogActivityTest"));
    assertTrue(log.indexOf("\njava.lang.IllegalStateException: second\n\tat ") > 0);
    assertEquals(View.GONE, activity.findViewById(Resources2.Ids.loading_view).getVisibility());

    activity.findViewById(Resources2.Ids.excatch_log_ok).performClick();
    assertTrue(activity.isFinishing());
  }
}
