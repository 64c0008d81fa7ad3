/*
 * Clicks the "feedback" preference of ImagePreferenceActivity and checks that it starts a chooser
 * wrapping a message/rfc822 send intent with exactly one recipient.
 */
package com.zalnonex.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import cmn.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreferenceActivityTest {
  @Test
  public void feedbackPreferenceSendsAnEmailToTheAppsFeedbackAddress() {
    // AppContext is initialised with the application before the activity is created and its
    // preference screen built.
    AppContext.init(RuntimeEnvironment.getApplication());
    ImagePreferenceActivity activity = Robolectric.setupActivity(ImagePreferenceActivity.class);
    PreferenceScreen screen = activity.getPreferenceScreen();
    Preference feedback = screen.findPreference("feedback");

    // The click is delivered through onPreferenceTreeClick directly, without touching any view.
    activity.onPreferenceTreeClick(screen, feedback);

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("message/rfc822", mail.getType());
    // The recipient array must contain exactly this one address.
    assertArrayEquals(new String[] {"feedback+libbald@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
  }
}
