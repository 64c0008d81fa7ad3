package cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scm.res.Resources2;

@RunWith(RobolectricTestRunner.class)
public class ExCatchLogActivityTest {
  @Test
  public void storedCrashLogIsShownAndOkCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppSetup.getInstance().setup(app);
    File logs = new File(app.getFilesDir(), "crashlogs");
    logs.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(logs, "2"))) {
      out.write("java.lang.IllegalStateException: second".getBytes("ISO-8859-1"));
    }
    try (FileOutputStream out = new FileOutputStream(new File(logs, "1"))) {
      out.write("java.lang.NullPointerException\n\tat a.b(c.java:1)".getBytes("ISO-8859-1"));
    }

    ExCatchLogActivity activity = Robolectric.setupActivity(ExCatchLogActivity.class);
    TextView text = activity.findViewById(Resources2.Ids.excatch_log_text);
    for (int i = 0; i < 500 && text.getVisibility() != View.VISIBLE; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals("java.lang.NullPointerException\n\tat a.b(c.java:1)\njava.lang.IllegalStateException: second",
        text.getText().toString());
    assertEquals(View.GONE, activity.findViewById(Resources2.Ids.loading_view).getVisibility());

    activity.findViewById(Resources2.Ids.excatch_log_ok).performClick();
    assertTrue(activity.isFinishing());
  }
}
