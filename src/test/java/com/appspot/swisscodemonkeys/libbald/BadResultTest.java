/*
 * Opens the effect screen, shaves the face and presses the bad-result button, then checks that the
 * screen it leads to shows both pictures and sends them by mail. The AppTesting helpers must be
 * called in this order, because each one works on the activity the step before produced. follow
 * builds the activity that the click started, so the screen is only available after the click.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.appspot.swisscodemonkeys.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BadResultTest {
    @Test
    public void showsBothPicturesAndMailsThem() throws Exception {
        BaldEffectActivity effect = AppTesting.openEffectScreen();
        AppTesting.shave(effect);
        effect.findViewById(R.id.bad_result).performClick();
        BadResultActivity screen = AppTesting.follow(effect, BadResultActivity.class).get();

        ImageView original = screen.findViewById(R.id.original);
        ImageView result = screen.findViewById(R.id.result);
        assertNotNull(((BitmapDrawable) original.getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) result.getDrawable()).getBitmap());

        // Storage permission is granted before sending. The chooser is started asynchronously, so
        // the test polls until it is queued and only then reads it.
        AppTesting.grantStorage(screen);
        screen.findViewById(R.id.send_images).performClick();
        AppTesting.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser that wraps the mail intent. The mail carries exactly one
        // recipient address and one stream for each picture, two in all.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertNotNull(streams.get(0));
        assertNotNull(streams.get(1));
    }
}
