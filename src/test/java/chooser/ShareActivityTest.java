/*
 * Robolectric tests of sharing a saved picture: the in-app chooser's target order, what a picked
 * target receives and how a pick reorders the list next time, the save-to-gallery target, and the
 * system-chooser variant that reports the picked app to analytics. Each test begins with
 * startShare, which runs ShareHelper.shareImage on a plain activity and captures the intent it
 * launches; ShareTestApplication gives the app a share text over 140 characters.
 */
package chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.libbald.R;
import com.appspot.swisscodemonkeys.warp.TestWarpApplication;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs inside ShareTestApplication, so the share text and URL below apply throughout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShareActivityTest.ShareTestApplication.class)
public class ShareActivityTest {
    /**
     * Content URI of the shared picture; tests check that it arrives unchanged as EXTRA_STREAM.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
    private static final String URL = "https://help.example/bald";
    private Application app;
    private Activity effectScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        effectScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers two apps so the package manager resolves them as image share targets in every
        // test.
        addImageApp("com.twitter.android", "Twitter");
        addImageApp("com.example.notes", "Notes");
    }

    private void addImageApp(String packageName, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = packageName + ".Share";
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, info.name), filter);
    }

    /** Shares a saved picture as the effect screen does once it is saved. */
    private Intent startShare() {
        ShareHelper.shareImage(effectScreen, PICTURE, "image/jpeg");
        // Null if shareImage started nothing.
        return shadowOf(effectScreen).getNextStartedActivity();
    }

    /** The framework's app with a share text too long for Twitter. */
    public static class ShareTestApplication extends TestWarpApplication {
        @Override protected WarpSettings createConfig() {
            // The text is longer than 140 characters, forcing the shortened form checked for
            // Twitter.
            return new WarpSettings("sharetest", "Bald", "Look at me bald! I shaved my head with %s, the app that shaves any head in a"
                    + " photo in seconds, razor sound and falling hair included.",
                    "Bald Photo", URL, null);
        }
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are ShareTarget objects read in list order, so the result shows the displayed
            // order.
            labels.add(((ShareTarget) list.getItemAtPosition(i)).getLabel(list.getContext()));
        }
        return labels;
    }

    private static ShareActivity pick(Intent chooser, String label) {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get();
        ListView list = activity.findViewById(R.id.share_targets);
        // A label not in the list gives -1, and the click goes to that position.
        int position = labels(list).indexOf(label);
        list.performItemClick(null, position, position);
        // Every pick is expected to close the chooser.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void pickStartsTheAppWithThePictureAndMovesItUpNextTime() throws Exception {
        Intent chooser = startShare();
        assertEquals(ShareActivity.class.getName(), chooser.getComponent().getClassName());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get();
        // Own targets by priority, weighted apps by weight, then the rest by label.
        assertEquals(List.of("Save to gallery", "Facebook", "Twitter", "Bald Photo", "Notes"),
                labels(activity.findViewById(R.id.share_targets)));

        // Twitter is picked from a fresh chooser built from the same intent.
        Intent started = shadowOf(pick(chooser, "Twitter")).getNextStartedActivity();
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.Share"), started.getComponent());
        assertEquals(PICTURE, started.getParcelableExtra(Intent.EXTRA_STREAM));
        String text = started.getStringExtra(Intent.EXTRA_TEXT);
        // The text is cut to fit 140 characters, with "... " and the URL at the end; the assert
        // message shows the text if the check fails.
        assertTrue(text, text.length() <= 140 && text.startsWith("Look at me bald!") && text.endsWith("... " + URL));
        assertNull(started.getStringExtra(Intent.EXTRA_SUBJECT));

        ListView next = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get().findViewById(R.id.share_targets);
        // A new chooser from the same intent lists Twitter above Facebook after one pick, while
        // Save to gallery stays first and Bald Photo and Notes keep their places.
        assertEquals(List.of("Save to gallery", "Twitter", "Facebook", "Bald Photo", "Notes"), labels(next));
    }

    @Test
    public void saveToGalleryOnlyConfirms() throws Exception {
        ShareActivity activity = pick(startShare(), "Save to gallery");
        // Saving starts no other activity; its only result is the image_saved toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemChooserReportsThePickedComponent() throws Exception {
        // The native value makes startShare produce an ACTION_CHOOSER intent wrapping the send
        // intent instead of launching ShareActivity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("share_experiment", "native").commit();
        Intent chooser = startShare();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PICTURE, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The system chooser fills in the picked component and sends the callback.
        IntentSender callback = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        Intent picked = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.notes", "com.example.notes.Share"));
        callback.sendIntent(app, 0, picked, null, null);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        // Polls up to 500 times, 10 ms apart, since the analytics hit is recorded asynchronously.
        for (int i = 0; i < 500 && !reported(analytics, "share_click_native", "com.example.notes"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The action names the native chooser and the label is the picked package.
        assertTrue(reported(analytics, "share_click_native", "com.example.notes"));
    }

    private static boolean reported(GoogleAnalytics analytics, String event, String label) {
        for (Map<String, String> hit : analytics.hits) {
            // Matches on both action and label, so a hit for another app or event doesn't count.
            if (event.equals(hit.get("&ea")) && label.equals(hit.get("&el"))) {
                return true;
            }
        }
        return false;
    }
}
