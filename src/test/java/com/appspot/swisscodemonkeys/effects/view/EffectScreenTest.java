package com.appspot.swisscodemonkeys.effects.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;
import com.appspot.swisscodemonkeys.image.effects.EffectParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {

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
    assertEquals(25, bar.getProgress());
    bar.setProgress(75);
    for (int i = 0; i < 200 && amount.value == 2; i++) {
      Thread.sleep(5);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // 75 % of the way from 1 to 5.
    assertEquals(4f, amount.value, 1e-4);
  }
}
