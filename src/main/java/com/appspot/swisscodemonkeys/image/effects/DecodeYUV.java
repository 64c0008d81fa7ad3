/*
 * Declares native decoders that fill an int array, or a bitmap, from a YUV byte array.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

public class DecodeYUV {
	private native void decodeYUVNative(int [] rgbData, byte[] yuvData, int width, int height, boolean bgra);
	private native void decodeYUVNativeFroyo(Bitmap out, byte[] yuvData, boolean bgra);
}
