package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import cmn.AppSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
  @Test
  public void ratingDialogShowsWhenDueAndNotAgainUntilThePeriodHasPassed() {
    AppSetup.getInstance().setup(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    prefs.edit().clear().commit();

    assertTrue(Feedback.maybeShowFeedback(activity, prefs));
    shadowOf(Looper.getMainLooper()).idle();
    Fragment dialog = activity.getFragmentManager().getFragments().get(0);
    assertTrue(dialog instanceof Feedback.RatingDialog);
    assertEquals(1, prefs.getInt("feedback_times_shown", 0));

    // Shown just now: the next one is due only after the reshow period.
    assertFalse(Feedback.shouldShowFeedback(prefs));
    assertFalse(Feedback.maybeShowFeedback(activity, prefs));
  }
}
