/*
 * Starts ImageEffectActivity on a 40x30 single-layer document placed in LayerManager's shared
 * instance, with the negative effect and the layer's name passed as intent extras. The tests check
 * that the preview shows the negated picture, that Apply writes the processed bitmap back into the
 * layer and finishes with RESULT_OK, and that an all-transparent layer shows the empty-layer
 * message. A separate test checks that EffectParameterSlider maps seek bar progress linearly onto
 * the parameter's min to max range.
 */
package com.appspot.swisscodemonkeys.effects.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import cmn.AppSetup;
import com.appspot.swisscodemonkeys.image.effects.EffectParameter;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.res.R;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.LayerManager;
import com.zalnonex.image.layer.LayerStack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {

  /** Starts the screen with the negative effect on the one layer "picture" of a 40x30 picture. */
  private static ImageEffectActivity start(int color) {
    // What the app's start does before any screen.
    AppSetup.getInstance().setup(RuntimeEnvironment.getApplication());
    Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    picture.eraseColor(color);
    LayerStack document = new LayerStack(40, 30);
    document.addLayer(new BitmapLayer(picture, "picture"));
    // The activity takes its picture from this shared instance, so each test replaces it before
    // the screen starts.
    LayerManager.getInstance().layer = document;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEffectActivity.class)
        .putExtra("effect", ImageEffects.negativeEffect)
        .putExtra("backgroundLayer", "picture");
    ImageEffectActivity activity =
        Robolectric.buildActivity(ImageEffectActivity.class, intent).setup().get();
    // Idling after setup runs the work the screen posted while starting, so the preview and status
    // text are in place before the tests look.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void previewShowsTheEffectAndApplyWritesTheLayerBack() throws Exception {
    ImageEffectActivity activity = start(Color.RED);
    ModifyEffectView view = activity.findViewById(R.id.modify_effect_view);
    Bitmap preview = ((BitmapDrawable) view.image.getDrawable()).getBitmap();
    // Negating each colour channel of opaque red gives opaque cyan, with alpha kept.
    assertEquals(Color.CYAN, preview.getPixel(0, 0));

    activity.findViewById(R.id.apply_button).performClick();
    // Apply runs on the bitmap cache's background task; waiting on its future and then idling the
    // main looper lets the main-thread step that finishes the screen run.
    ImageEffectActivity.bitmapCache.task.future.get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    BitmapLayer layer = LayerManager.getInstance().layer.findLayer("picture");
    assertEquals(40, layer.getBitmap().getWidth());
    // The bottom-right pixel of the full 40-pixel-wide layer must be negated too, not only the
    // preview.
    assertEquals(Color.CYAN, layer.getBitmap().getPixel(39, 29));
  }

  @Test
  public void emptyLayerShowsItsMessage() {
    // Transparent fills every pixel with zero alpha, which the screen reports as an empty layer.
    ImageEffectActivity activity = start(Color.TRANSPARENT);
    TextView status = activity.findViewById(R.id.status_text);
    assertEquals(View.VISIBLE, status.getVisibility());
    assertEquals(activity.getString(R.string.background_layer_empty), status.getText().toString());
  }

  @Test
  public void sliderMoveSetsTheParameterWithinItsRange() throws Exception {
    EffectParameter amount = new EffectParameter();
    amount.name = "amount";
    amount.min = 1;
    amount.max = 5;
    amount.value = 2;
    EffectParameterSlider slider = new EffectParameterSlider(RuntimeEnvironment.getApplication());
    slider.setParameter(amount);
    SeekBar bar = (SeekBar) slider.getChildAt(1);
    // Value 2 on the range 1 to 5 is a quarter of the way, (2 - 1) / (5 - 1), so progress reads
    // 25.
    assertEquals(25, bar.getProgress());
    bar.setProgress(75);
    // The new value may arrive through posted work, so the loop idles and sleeps for up to 200
    // rounds of 5 ms until it changes from 2.
    for (int i = 0; i < 200 && amount.value == 2; i++) {
      Thread.sleep(5);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // 75 % of the way from 1 to 5.
    assertEquals(4f, amount.value, 1e-4);
  }
}
