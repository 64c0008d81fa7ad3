/*
 * Carries a native sharpening pass over one ARGB int array; ImageEffects.sharpened calls it on the
 * rows, then on a transposed copy.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public class Sharpener implements Serializable {
  private static final String TAG = Sharpener.class.getSimpleName();
  private MotionBlur motionBlur = new MotionBlur(0.0f);
  
  public native void sharpenNative(float amount, float threshold, int[] data, int[] temp, int passes);
}
