/*
 * Holds a blur strength and hands pixel arrays to a native pass; ImageEffects.blurred passes width
 * * height ARGB ints with two scratch arrays of that size.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public class MotionBlur implements Serializable {
	private float centerX = 0.5f;
	private float centerY = 0.5f;
	private float strength;
	private float accumulatedX;
	private float accumulatedY;
	private float accumulatedZ;

	public MotionBlur(float strength) {
		this.strength = strength;
		accumulatedX = 0f;
		accumulatedY = 0f;
		accumulatedZ = 0f;
	}

	public native void gaussNative(int width, int height, int[] data, int[] temp1, int[] temp2);

}
