/*
 * Covers saving and reopening a result, and loading a .warp template, through the model of
 * TestWarpApplication. MediaStoreProvider is registered as the media store and write permission is
 * granted. Saving and opening finish asynchronously, so waitFor pumps the main looper until a
 * callback has fired. The first test saves with WarpEffectController, takes the single listed
 * entry, clears the parameters and reopens the entry with PointWarpController. The second writes a
 * keyframe list as a template file and checks that saveOverlays deforms the picture only near the
 * keyframe.
 */
package com.appspot.swisscodemonkeys.warp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;

import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ImageItem;
import com.appspot.swisscodemonkeys.warp.helpers.SaveHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpLoader;
import com.appspot.swisscodemonkeys.warp.model.WarpModel;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Saving a result, listing and opening it again, and drawing a .warp template on the effect screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWarpApplication.class)
public class SavedResultTest {
  private WarpModel model;
  private Activity activity;

  /**
   * Idles the main looper and sleeps 10 ms, up to 1000 times, which is about ten seconds. It
   * returns quietly on timeout, so the assertions after it report the failure.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  static WarpProto.Point2 point(float x, float y) {
    return WarpProto.Point2.newBuilder().setX(x).setY(y).build();
  }

  /** A picture of vertical stripes, so that any displacement changes its pixels. */
  static Bitmap stripes(int width, int height) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        // Columns alternate every 4 pixels: x of 0–3 is black and 4–7 is white; for example, x = 5
        // gives 5 / 4 = 1, which is odd, so white.
        bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
      }
    }
    return bitmap;
  }

  @Before
  public void setUp() {
    // Registering the provider under MediaStore.AUTHORITY routes the app's media store calls to
    // MediaStoreProvider.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    model = (WarpModel) ((WarpApplication) RuntimeEnvironment.getApplication()).getComponent();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @Test
  public void aSavedResultIsListedAndOpensWithItsFaceParameters() throws Exception {
    model.setBitmap(stripes(64, 80));
    // Going by the assertions, center becomes the left eye, origin the right eye, scale the mouth
    // and skew the chin, while spacing/count match the 64x80 picture.
    model.setParams(new FaceParams(WarpProto.Deformer.newBuilder().setCenter(point(20, 30))
        .setOrigin(point(44, 31)).setScale(point(32, 55)).setSkew(point(33, 72))
        .setSpacing(64).setCount(80).build()));
    final AtomicReference<WarpProto.Scene> saved = new AtomicReference<>();
    new WarpEffectController(activity, null).save(new SaveHelper.ResultListener() {
      @Override public void onResult(WarpProto.Scene result) {
        saved.set(result);
      }

      @Override public void onFailure(Exception x) {
        // A failed save becomes an AssertionError thrown from the callback.
        throw new AssertionError(x);
      }
    });
    waitFor(() -> saved.get() != null);

    List<ImageItem> entries = model.getCallbacks().getEntries();
    assertEquals(1, entries.size());

    // Clearing the parameters makes sure the values checked later come from the reopened entry.
    model.setParams(null);
    final AtomicBoolean opened = new AtomicBoolean();
    new PointWarpController(activity, null, new WarpListener() {
      @Override public void onCancel() {}

      @Override public void onSuccess() {}

      @Override public void onError(Exception e) {
        // Opening reports its end through onError; a null exception means success, and the flag
        // ends the wait.
        assertNull(e);
        opened.set(true);
      }
    }).onEntrySelected(entries.get(0));
    waitFor(opened::get);

    FaceParams params = model.getParams();
    assertArrayEquals(new float[] {20, 30}, params.leftEye, 0f);
    assertArrayEquals(new float[] {44, 31}, params.rightEye, 0f);
    assertArrayEquals(new float[] {32, 55}, params.mouth, 0f);
    assertArrayEquals(new float[] {33, 72}, params.chin, 0f);
    assertEquals(64, model.getBitmap().getWidth());
    // displaceMap holds two ints per pixel: 64 * 80 * 2 = 10240.
    assertEquals(64 * 80 * 2, model.displaceMap.length);
  }

  @Test
  public void aWarpTemplateLoadsAndItsKeyframesDeformThePicture() throws Exception {
    // A Timeline's keyframes have the wire form of a KeyframeList, so one writes the template.
    WarpProto.KeyframeList keyframes = WarpProto.KeyframeList.newBuilder().addKeyframes(
        WarpProto.Keyframe.newBuilder().setFrame(160).setX(184).setHeight(60).setStrength(8)
            .setType(WarpProto.DeformType.DEFORM_GROW)).build();
    // The template is written straight into the configured templates directory, where loadWarp
    // finds it by file name.
    FileOutputStream out = new FileOutputStream(WarpApplication.getConfig().templatesDir + "/grow.warp");
    out.write(keyframes.toByteArray());
    out.close();
    WarpProto.Timeline template = new WarpLoader(WarpApplication.getConfig()).loadWarp("grow.warp", null);
    assertEquals(1, template.keyframes_.size());

    Bitmap picture = stripes(320, 440);
    model.setBitmap(picture);
    // The picture is 320x440 and uses the default face parameters.
    model.setParams(new FaceParams(DefaultParams.defaultParams));
    WarpEffectController presenter = new WarpEffectController(activity, null);
    presenter.saveOverlays(template);

    // Along row 184, the keyframe's x, at least one pixel between x = 100 and 219 must change,
    // while (10,420), far from the keyframe, must stay the same.
    Bitmap result = presenter.warpEffect.resultBitmap;
    int changed = 0;
    for (int x = 100; x < 220; x++) {
      if (result.getPixel(x, 184) != picture.getPixel(x, 184)) {
        changed++;
      }
    }
    assertNotEquals(0, changed);
    assertEquals(picture.getPixel(10, 420), result.getPixel(10, 420));
  }
}
