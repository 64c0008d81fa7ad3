/*
 * Tests WarpController against the model of TestWarpApplication, with a CropView stub standing in
 * for the crop tool. setUp gives the model a 480x660 picture. markFace sets face parameters and
 * calls onResumed, which hands the markers to the view. start applies the view's selection as a
 * crop and writes the marker positions back into FaceParams.
 */
package com.appspot.swisscodemonkeys.warp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.zalnonex.image.ImageData;
import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.Tool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The marker screen's presenter: face detection, dragged markers and the crop on Next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWarpApplication.class)
public class MarkerScreenTest {
  /** The crop view: it keeps what the presenter hands it and answers with the chosen crop. */
  static final class CropView implements Tool.ToolListener {
    /**
     * markers and shown are filled by onComplete, while selection is set by the test before start.
     */
    List<Marker> markers;
    ImageData shown;
    ImageData selection;

    @Override public void onComplete(Bitmap bitmap, List<Marker> markers, ImageData outline) {
      this.markers = markers;
      shown = outline;
    }

    @Override public ImageData getImage() {
      // Returns a new ImageData with selection's bounds, so selection must be set before the
      // presenter calls this.
      return new ImageData(selection.left, selection.top, selection.right, selection.bottom);
    }

    @Override public void onCancel() {}
  }

  private BaseModel model;
  private CropView cropView;
  private WarpController presenter;

  @Before
  public void setUp() {
    // @Config makes the application a TestWarpApplication, so this is the same model the presenter
    // reads.
    model = ((WarpApplication) RuntimeEnvironment.getApplication()).getComponent();
    cropView = new CropView();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    presenter = new WarpController(activity, cropView, new WarpListener() {
      @Override public void onCancel() {}

      @Override public void onSuccess() {}

      @Override public void onError(Exception e) {}
    });
    // The picture is 1.5 times the default face's 320x440, a ratio the no-face test relies on.
    model.setBitmap(Bitmap.createBitmap(480, 660, Bitmap.Config.ARGB_8888));
  }

  private void markFace() {
    // Going by the assertions, brushWidth/brushHeight carry the left eye (200,250), sizeX/sizeY
    // the right eye (280,250), segments/steps the chin (240,430), and spacing/count the 480x660
    // picture size.
    model.setParams(new FaceParams(WarpProto.Deformer.newBuilder()
        .setBrushWidth(200).setBrushHeight(250).setSizeX(280).setSizeY(250)
        .setRowCount(240).setColumnCount(360).setSegments(240).setSteps(430)
        .setSpacing(480).setCount(660).build()));
    presenter.onResumed();
  }

  @Test
  public void withNoFaceFoundTheDefaultFaceIsScaledToThePicture() {
    // No parameters are set, so the presenter falls back to the default face scaled to the
    // picture.
    presenter.onResumed();

    FaceParams params = model.getParams();
    // The default face is 320 x 440 with the left eye at (112, 184); the picture is 1.5 times that.
    assertArrayEquals(new float[] {168, 276}, params.leftEye, 0.001f);
    // The chin at (240,528) is the default (160,352) times 1.5.
    assertArrayEquals(new float[] {240, 528}, params.chin, 0.001f);
    assertEquals(480, params.width);
    assertEquals(660, params.height);
    assertEquals(4, cropView.markers.size());
  }

  @Test
  public void draggedMarkersAreWrittenBackIntoTheFaceOnNext() {
    markFace();
    // Marker 0 is the left eye and marker 2 the mouth. (190.4, 262.6) reads back as (190, 263), so
    // positions are rounded to whole pixels.
    cropView.markers.get(0).setPosition(190.4f, 262.6f);
    cropView.markers.get(2).setPosition(250, 380);
    presenter.stop();
    // A full-picture selection means no crop shift, so the picture keeps its width of 480.
    cropView.selection = new ImageData(0, 0, 480, 660);

    presenter.start();

    FaceParams params = model.getParams();
    assertArrayEquals(new float[] {190, 263}, params.leftEye, 0f);
    assertArrayEquals(new float[] {280, 250}, params.rightEye, 0f);
    assertArrayEquals(new float[] {250, 380}, params.mouth, 0f);
    assertEquals(480, model.getBitmap().getWidth());
  }

  @Test
  public void theCropShiftsTheFaceWithThePicture() {
    markFace();
    Bitmap picture = model.getBitmap();
    picture.setPixel(40, 60, 0xff112233);
    // The crop 40..440 by 60..620 gives 400x560, and pixel (40,60) becomes (0,0).
    cropView.selection = new ImageData(40, 60, 440, 620);

    presenter.start();

    Bitmap cropped = model.getBitmap();
    assertEquals(400, cropped.getWidth());
    assertEquals(560, cropped.getHeight());
    assertEquals(0xff112233, cropped.getPixel(0, 0));
    FaceParams params = model.getParams();
    // The left eye (200,250) minus the offset (40,60) gives (160,190), and the chin (240,430)
    // becomes (200,370).
    assertArrayEquals(new float[] {160, 190}, params.leftEye, 0f);
    assertArrayEquals(new float[] {200, 370}, params.chin, 0f);
    assertEquals(400, params.width);
    assertEquals(560, params.height);
  }
}
