/*
 * Presses the marker screen's next button with the markers left alone or dragged, and checks which
 * dialog fragment is shown and when the effect screen opens. Marker positions are in image
 * coordinates while drag takes screen coordinates, so each point is mapped through the view's
 * image-to-screen matrix first.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.helpers.CroppableMoveMarkerView;
import com.appspot.swisscodemonkeys.warp.helpers.FaceWarpHandle;
import com.zalnonex.image.marker.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerScreenTest {
    @Test
    public void nextWithTiltedEyesShowsTheOutlineDialog() throws Exception {
        BaldMarkerActivity screen = AppTesting.pickPicture(AppTesting.exampleFace()).get();
        CroppableMoveMarkerView view = screen.findViewById(R.id.marker_view);
        Marker leftEye = view.getMarkers().get(0);
        // The position is cloned because mapPoints overwrites the array it is given, which would
        // otherwise move the marker itself.
        float[] at = leftEye.getPosition().clone();
        Matrix toScreen = new Matrix(view.getImageToScreenMatrix());
        toScreen.mapPoints(at);
        // Dragging the left eye 60 screen pixels up tilts the eye line away from the outline.
        AppTesting.drag(view, at[0], at[1], at[0], at[1] - 60);

        screen.findViewById(R.id.next_button).performClick();
        // The dialog is shown through a fragment transaction, so the looper is idled before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("faceVsOutlineMismatch"));
    }

    @Test
    public void nextWithTheChinFarDownShowsTheHairOrUpDownDialog() throws Exception {
        BaldMarkerActivity screen = AppTesting.pickPicture(AppTesting.exampleFace()).get();
        CroppableMoveMarkerView view = screen.findViewById(R.id.marker_view);
        // This handle is the outline marker. Dragging its endpoint B 60 pixels down puts the chin
        // far below the face.
        FaceWarpHandle outline = (FaceWarpHandle) view.getMarkers().get(3);
        float[] at = outline.endpointB.clone();
        new Matrix(view.getImageToScreenMatrix()).mapPoints(at);
        AppTesting.drag(view, at[0], at[1], at[0], at[1] + 60);

        screen.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown =
                (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("hairOrUpDown");
        // The problem dialog shows the user's own picture beside the two example problems.
        ImageView own = shown.getDialog().findViewById(R.id.own_image);
        assertNotNull(own.getDrawable());
    }

    @Test
    public void nextWithGoodMarkersCropsAndOpensEffectScreen() throws Exception {
        BaldMarkerActivity screen = AppTesting.pickPicture(AppTesting.exampleFace()).get();
        screen.findViewById(R.id.next_button).performClick();
        // The markers were never moved: the screen asks first.
        AppTesting.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // After the positive answer no fragment remains. The screen has started the effect screen
        // and is finishing.
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        AppTesting.follow(screen, BaldEffectActivity.class);
        assertTrue(screen.isFinishing());
    }
}
