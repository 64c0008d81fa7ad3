/*
 * Hands a mesh-driven displacement of source into dest to a native routine, covering the full
 * width × height region from the origin. The fixed value 256 is passed as the native meshSize
 * argument.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {

	/**
	 * Declared native, so the library that implements it must be loaded before apply is called, or
	 * the call throws UnsatisfiedLinkError.
	 */
	public native void displaceNative(Bitmap source, Bitmap dest,
			int xoffset, int yoffset, int width, int height,
			int mesh[], int meshSize);

	private float whirl = 1.0f;
	private float pinch = -0.4f;
	private float radius = 0.90757126f;

	public final void apply(Bitmap source, Bitmap dest, int width, int height, int mesh[]) {
		int radiusPixels = 256;
		displaceNative(source, dest, 0, 0, width, height, mesh, radiusPixels);
	}
}
