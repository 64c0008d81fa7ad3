/*
 * Checks each way a picture reaches the marker or effect screen: picked, taken with the camera,
 * shared by another app, or sent by the face action along with its markers. It also checks the
 * exit flow and the deletion of saved entries. The application's component is the state these
 * tests share, holding the bitmap and marker parameters after each import. app() reads that
 * component back.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import app.ads.AdConfig2;
import app.ads.Feedback;

import com.appbrain.AppBrainActivity;

import com.appspot.swisscodemonkeys.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
    /**
     * The Robolectric application is the app's own BaldApplication, which holds the component.
     */
    private static BaldApplication app() {
        return (BaldApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void pickedPictureOpensMarkerScreenWithIt() throws Exception {
        AppTesting.pickPicture(AppTesting.exampleFace());
        assertEquals(507, app().getComponent().getBitmap().getWidth());
    }

    @Test
    public void photoFromTheCameraOpensMarkerScreenWithIt() throws Exception {
        Activity gallery = AppTesting.launch().get();
        gallery.findViewById(R.id.camera).performClick();
        // The capture request's EXTRA_OUTPUT names the file to fill. The test writes the face
        // there itself and then reports RESULT_OK.
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            AppTesting.exampleFace().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Dropping the queued capture start lets the wait below see only the start of the marker
        // screen.
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppTesting.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        AppTesting.follow(gallery, BaldMarkerActivity.class);
        assertEquals(507, app().getComponent().getBitmap().getWidth());
    }

    @Test
    public void pictureSentToTheAppOpensMarkerScreenWithIt() throws Exception {
        // A SEND intent with an image stream, as another app would share it, makes the gallery
        // load that file.
        Activity gallery = AppTesting.start(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, AppTesting.file(AppTesting.exampleFace(), "sent.png"))).get();
        AppTesting.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        AppTesting.follow(gallery, BaldMarkerActivity.class);
        assertEquals(507, app().getComponent().getBitmap().getWidth());
    }

    @Test
    public void faceActionWithMarkersOpensEffectScreenWithTutorial() throws Exception {
        // The marker bytes come from the config's BALD_GUY algorithm. With these markers the face
        // action opens the effect screen directly, with the tutorial flag set, instead of the
        // marker screen.
        byte[] markers = BaldApplication.getConfig().algorithms.get("BALD_GUY").config.toByteArray();
        Activity gallery = AppTesting.start(new Intent("com.appspot.swisscodemonkeys.FACE")
                .putExtra("EXTRA_FACE_PARAMS", markers)
                .putExtra("EXTRA_URI_STRING", AppTesting.file(AppTesting.exampleFace(), "face.png").toString())).get();
        AppTesting.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        BaldEffectActivity effect = AppTesting.follow(gallery, BaldEffectActivity.class).get();
        assertTrue(effect.getIntent().getBooleanExtra("extra_show_tutorial", false));
        assertEquals(266, Math.round(app().getComponent().getParams().top[0]));
    }

    @Test
    public void backAsksForARatingOnTheFirstExitThenFinishesThroughTheExitInterstitial() throws Exception {
        // An interstitial may show a millisecond after the last one and after the session start.
        AdConfig2.prefs().edit().putString("ads_server", "http://ads.test")
                .putString("interstitial_pause", "0.001").commit();
        Activity first = AppTesting.launch().get();
        first.onBackPressed();
        // Idling the looper lets the rating dialog fragment be added. The first back shows the
        // dialog and leaves the gallery open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getFragmentManager().getFragments().get(0) instanceof Feedback.RatingDialog);
        assertFalse(first.isFinishing());

        // The rating was just shown, so the next exit goes through the interstitial, and closing
        // it finishes the gallery.
        Activity gallery = AppTesting.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery stays open while the interstitial is up. It finishes only after the
        // interstitial has finished, passed through its lifecycle, and the looper has been idled.
        ActivityController<AppBrainActivity> interstitial = AppTesting.follow(gallery, AppBrainActivity.class);
        assertFalse(gallery.isFinishing());
        interstitial.get().finish();
        interstitial.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void longPressAndYesDeletesASavedEntry() throws Exception {
        BaldEffectActivity effect = AppTesting.openEffectScreen();
        AppTesting.shave(effect);
        AppTesting.saveAndShare(effect);
        // Saving from the effect screen writes one file into the gallery directory. Long-pressing
        // entry 0 and answering yes removes both its row and that file.
        File galleryDir = new File(BaldApplication.getConfig().galleryDir);
        assertEquals(1, galleryDir.list().length);

        Activity gallery = AppTesting.launch().get();
        ListView list = gallery.findViewById(R.id.gallery);
        AppTesting.await(() -> list.getAdapter().getCount() == 2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppTesting.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppTesting.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, galleryDir.list().length);
    }
}
