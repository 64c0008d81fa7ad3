/*
 * Drives the effect screen through shaving, the beard button, the tutorial answer, saving and
 * going back, and checks the mask, the rendered picture and the screens that follow. The screen's
 * ShaveHeadView holds the paint mask and the particles, and rendered() reads the current picture,
 * so tests can compare bitmaps before and after an action. One test points the ad conversion at a
 * local HTTP server and then reopens the saved entry from the gallery to check that the mask was
 * stored with it.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AdConfig2;

import chooser.ShareActivity;

import com.appspot.swisscodemonkeys.common.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {
    /**
     * Gets the screen's current result by having it fill a fresh save state and taking the warped
     * bitmap from that state, without running the save task itself.
     */
    private static Bitmap rendered(BaldEffectActivity screen) {
        BitmapSaveTask.BitmapSaveState state = new BitmapSaveTask.BitmapSaveState();
        screen.fillResult(state);
        return state.warped;
    }

    @Test
    public void shavingChangesTheMaskAndThePicture() throws Exception {
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        AppTesting.hairOn(screen);
        // copy returns a separate bitmap, so the sameAs check below compares the stroked mask with
        // its state before the stroke, not with itself.
        Bitmap mask = screen.shaveHeadView.getPaintBitmap().copy(Bitmap.Config.ALPHA_8, false);
        Bitmap before = rendered(screen);

        AppTesting.stroke(screen);

        assertFalse(mask.sameAs(screen.shaveHeadView.getPaintBitmap()));
        assertFalse(before.sameAs(rendered(screen)));
    }

    @Test
    public void strokeThrowsHairParticlesThatFallAndFade() throws Exception {
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        AppTesting.shave(screen);
        ShaveHeadView view = screen.shaveHeadView;
        // A frame of the view draws the razor and the particles over the picture.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        ParticleEmitter particles = view.particles;
        // A hair still flying: the frame above aged each one by the real time it took.
        ParticleEmitter.Particle hair = null;
        // Takes the first particle whose lifetime is above 10, the step passed to update below, so
        // that one short step is unlikely to end it before its speed is checked.
        for (ParticleEmitter.Particle p : particles.particles) {
            if (hair == null && p.lifetime > 10) {
                hair = p;
            }
        }
        assertNotNull(hair);
        float vy = hair.vy;
        // update reports whether any particle remains. It is true after a short step and false
        // after a step of 60000, which outlasts every particle.
        assertTrue(particles.update(10));
        // Whichever way a hair was thrown, gravity pulls it down.
        assertTrue(hair.vy > vy || hair.lifetime <= 0);
        assertFalse(particles.update(60000));
    }

    @Test
    public void noToTheReviewLeadsToTheMarkersButton() throws Exception {
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        // Answering no to the tutorial's question changes the message to the marker advice and
        // swaps the full-hair button for the edit-markers button.
        screen.findViewById(R.id.tutorial_no).performClick();
        TextView message = screen.findViewById(R.id.tutorial_message);
        assertEquals(screen.getString(R.string.tutorial_msg_adjust_markers), message.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_markers).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.hair_full).getVisibility());
    }

    @Test
    public void beardButtonPutsABeardOnTheHairLayer() throws Exception {
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        AppTesting.hairOn(screen);
        Bitmap before = rendered(screen);
        screen.findViewById(R.id.beard).performClick();
        assertFalse(before.sameAs(rendered(screen)));
    }

    @Test
    public void savedResultIsListedAndOpensWithItsMaskAndItsShareIsAConversion() throws Exception {
        // The ads service, which takes the conversion at its base URL's path plus "conv".
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port. The port is read back and written into the
        // ads_server preference before the screen opens, so the conversion request reaches this
        // server.
        HttpServer ads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request's path is recorded and answered with 200 and no body, where -1 means a
        // zero-length response, so the client is not left waiting.
        ads.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        ads.start();
        AdConfig2.prefs().edit()
                .putString("ads_server", "http://127.0.0.1:" + ads.getAddress().getPort() + "/sdk").commit();
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        AppTesting.shave(screen);
        Bitmap mask = screen.shaveHeadView.getPaintBitmap().copy(Bitmap.Config.ALPHA_8, false);
        AppTesting.saveAndShare(screen);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The conversion is sent in the background, so the test waits for the path to arrive
        // before it stops the server.
        AppTesting.await(() -> paths.contains("/sdk/conv"));
        ads.stop(0);

        Activity gallery = AppTesting.launch().get();
        ListView list = gallery.findViewById(R.id.gallery);
        // Once the gallery has loaded it lists two entries. Position 0 is the saved result, which
        // reopens the effect screen.
        AppTesting.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        AppTesting.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        BaldEffectActivity reopened = AppTesting.follow(gallery, BaldEffectActivity.class).get();
        // The reopened screen loads its mask asynchronously, so the wait lasts until the paint
        // bitmap exists and matches the mask copied before saving.
        AppTesting.await(() -> reopened.shaveHeadView.getPaintBitmap() != null
                && mask.sameAs(reopened.shaveHeadView.getPaintBitmap()));
    }

    @Test
    public void backWithChangesAsksToSave() throws Exception {
        BaldEffectActivity screen = AppTesting.openEffectScreen();
        AppTesting.shave(screen);
        // While there are unshaved changes, back shows a dialog and keeps the screen open. Only
        // the negative answer finishes it.
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        AppTesting.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }
}
