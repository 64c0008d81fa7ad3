package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import cmn.AppSetup;
import cmn.BaseActivity;

import com.appbrain.AppBrainActivity;
import com.zalnonex.ads.InterstitialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExitPathTest {
  /** Starts and leaves the ads as the gallery screen does. */
  public static class ExitActivity extends BaseActivity {
    InterstitialManager.InterstitialData adController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AdStarter.init(this);
      adController = InterstitialManager.create(this, InterstitialManager.Location.EXIT);
    }

    @Override
    public void onBackPressed() {
      AdStarter.showExitInterstitial(this, adController);
    }
  }

  @Test
  public void backShowsTheRatingWhenDueElseFinishesAfterTheExitInterstitial() {
    AppSetup.getInstance().setup(RuntimeEnvironment.getApplication());
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .clear().commit();
    // An interstitial may show a millisecond after the last one and after the session start.
    AdConfig2.prefs().edit().clear().putString("ads_server", "http://ads.test")
        .putString("interstitial_pause", "0.001").commit();

    Activity first = Robolectric.buildActivity(ExitActivity.class).setup().get();
    first.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(first.getFragmentManager().getFragments().get(0) instanceof Feedback.RatingDialog);
    assertFalse(first.isFinishing());

    // The rating was just shown, so the next exit goes through the interstitial.
    ExitActivity gallery = Robolectric.buildActivity(ExitActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    gallery.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    Intent shown = shadowOf(gallery).getNextStartedActivity();
    assertEquals(AppBrainActivity.class.getName(), shown.getComponent().getClassName());
    assertFalse(gallery.isFinishing());

    // Closing the interstitial finishes the gallery.
    ActivityController<AppBrainActivity> interstitial =
        Robolectric.buildActivity(AppBrainActivity.class, shown).setup();
    interstitial.get().finish();
    interstitial.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(gallery.isFinishing());
  }
}
