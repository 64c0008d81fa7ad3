/*
 * Loads the native library effects2 before each test and checks its entry points on tiny pictures:
 * WhirlAndPinch's mesh displacement, MotionBlur's gaussian, Sharpener's sharpen and DecodeYUV's
 * NV21 decode. The static picture, pixels and distinctPixels helpers are also used by
 * ImageEffectsTest.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.libs.loader.LibraryLoader;
import java.lang.reflect.Method;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The natives of libeffects2 on small pictures. */
@RunWith(RobolectricTestRunner.class)
public class NativeEffectsTest {
  @Before
  public void loadLibrary() {
    LibraryLoader.load(RuntimeEnvironment.getApplication(), "effects2");
  }

  /**
   * Pixels are row-major with a stride of w, so the array needs at least w times h entries.
   */
  static Bitmap picture(int w, int h, int[] pixels) {
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    return bitmap;
  }

  /**
   * Reads the whole bitmap row by row into a new array, the inverse of picture.
   */
  static int[] pixels(Bitmap bitmap) {
    int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return out;
  }

  static int[] distinctPixels(int n) {
    int[] p = new int[n];
    for (int i = 0; i < n; i++) {
      // Red rises by 15 and green falls by 15 per index, so the 16 pixels used here all differ;
      // blue is masked into 0 to 255.
      p[i] = Color.rgb(i * 15, 255 - i * 15, (i * 40) & 0xff);
    }
    return p;
  }

  @Test
  public void displacementMovesAKnownPixelAndAnIdentityMeshKeepsThePicture() {
    int[] in = distinctPixels(16);
    Bitmap source = picture(4, 4, in);
    Bitmap dest = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    // The mesh holds two ints per pixel, an x then a y offset in 16.16 fixed point, so the
    // all-zero mesh is the identity.
    int[] mesh = new int[4 * 4 * 2];
    WhirlAndPinch whirl = new WhirlAndPinch();

    whirl.apply(source, dest, 4, 4, mesh);
    assertArrayEquals(in, pixels(dest));

    // pixel (1, 1) reads two to the right and one down, in 16.16 fixed point
    mesh[(1 * 4 + 1) * 2] = 2 << 16;
    mesh[(1 * 4 + 1) * 2 + 1] = 1 << 16;
    // pixel (0, 3) reads half a pixel to the right: the mean of (0, 3) and (1, 3)
    mesh[(3 * 4) * 2] = 1 << 15;
    whirl.apply(source, dest, 4, 4, mesh);
    int[] out = pixels(dest);
    assertEquals(in[2 * 4 + 3], out[1 * 4 + 1]);
    assertEquals((Color.red(in[12]) + Color.red(in[13])) / 2, Color.red(out[12]), 1);
    // Pixel (0,0) keeps a zero offset and so its own colour.
    assertEquals(in[0], out[0]);
  }

  @Test
  public void nativesGiveTheirDefiningResults() throws Exception {
    // a gaussian blur spreads a single bright pixel over its neighbours, keeping its total
    int[] data = new int[9 * 9];
    java.util.Arrays.fill(data, Color.BLACK);
    data[4 * 9 + 4] = Color.WHITE;
    // The blurred result is read back from data, the two other arrays serve as scratch of the same
    // size, and the corner stays black because the spread is limited.
    new MotionBlur(1f).gaussNative(9, 9, data, new int[81], new int[81]);
    assertTrue(Color.red(data[4 * 9 + 4]) < 255);
    assertTrue(Color.red(data[4 * 9 + 5]) > 0 && Color.red(data[3 * 9 + 4]) > 0);
    assertEquals(Color.BLACK, data[0]);

    // a sharpen raises the contrast across an edge and leaves flat parts alone
    int[] edge = {0xff404040, 0xff404040, 0xff404040, 0xffc0c0c0, 0xffc0c0c0, 0xffc0c0c0};
    new Sharpener().sharpenNative(1f, 2f, edge, new int[6], 1);
    assertTrue(Color.red(edge[2]) < 0x40 && Color.red(edge[3]) > 0xc0);
    // Index 0 lies in the flat dark part and must keep its value.
    assertEquals(0xff404040, edge[0]);

    // NV21 white and a strong red (high V) in two 2x2 blocks come out as RGB, with blue and red swapped for BGRA
    Method decode = DecodeYUV.class.getDeclaredMethod("decodeYUVNative", int[].class,
        byte[].class, int.class, int.class, boolean.class);
    decode.setAccessible(true);
    // The first eight bytes are luma for the 4x2 picture, and the last four are one chroma pair
    // for each of the two 2x2 blocks; rgb[2] is the first pixel of the right block.
    byte[] yuv = {(byte) 235, (byte) 235, 81, 81, (byte) 235, (byte) 235, 81, 81,
        (byte) 128, (byte) 128, (byte) 240, 90};
    int[] rgb = new int[8];
    decode.invoke(new DecodeYUV(), rgb, yuv, 4, 2, false);
    assertEquals(0xfffefefe, rgb[0]);
    assertTrue(Color.red(rgb[2]) > 200 && Color.blue(rgb[2]) < 60);
    // The true flag asks for the swapped order, so red and blue trade places in rgb[2].
    decode.invoke(new DecodeYUV(), rgb, yuv, 4, 2, true);
    assertTrue(Color.blue(rgb[2]) > 200 && Color.red(rgb[2]) < 60);
  }
}
