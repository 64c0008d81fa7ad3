/*
 * Exercises the ImageEffects catalogue after init with the application context. Every public
 * ImageEffect field must run on a small picture and leave its input untouched; colour and geometry
 * effects must map known pixels as expected; the private native index-table remap, the light
 * tunnel and the kaleidoscope are checked on small grids; prepareBitmap must fit large pictures
 * into 640 pixels and copy small ones; and titles come from names. The picture and pixels helpers
 * are shared from NativeEffectsTest.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static com.appspot.swisscodemonkeys.image.effects.NativeEffectsTest.picture;
import static com.appspot.swisscodemonkeys.image.effects.NativeEffectsTest.pixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {
  @Before
  public void init() {
    ImageEffects.init(RuntimeEnvironment.getApplication());
  }

  /** A 6x4 picture: red left half, blue right half, a white pixel at (0, 0). */
  private static Bitmap redBlue() {
    int[] p = new int[24];
    for (int i = 0; i < 24; i++) {
      // i % 6 is the column, so columns 0 to 2 are red and 3 to 5 blue; index 1 is a red pixel and
      // index 5 the blue top-right one.
      p[i] = i % 6 < 3 ? Color.RED : Color.BLUE;
    }
    p[0] = Color.WHITE;
    return picture(6, 4, p);
  }

  @Test
  public void everyNamedEffectRunsOnAPictureAndLeavesItAsItWas() throws Exception {
    Bitmap in = redBlue();
    int[] before = pixels(in);
    int count = 0;
    // Reflection finds every public field of type ImageEffect, so adding or removing such a field
    // changes the count of 50 the test expects.
    for (Field field : ImageEffects.class.getFields()) {
      if (field.getType() == ImageEffect.class) {
        ImageEffect effect = (ImageEffect) field.get(null);
        Bitmap out = effect.apply(in);
        assertNotNull(effect.getName(), out);
        assertTrue(effect.getName(), out.getWidth() > 0 && out.getHeight() > 0);
        count++;
      }
    }
    assertEquals(50, count);
    // The input's pixels must be unchanged after all effects, so none may draw into the bitmap it
    // is given.
    assertArrayEquals(before, pixels(in));
  }

  @Test
  public void colourEffectsMapColoursTheirWay() {
    // Index 1 is red and index 5 is blue; the colour rotation turns red into green and blue into
    // red.
    int[] rotated = pixels(ImageEffects.colorRotateEffect.apply(redBlue()));
    assertEquals(Color.GREEN, rotated[1]);
    assertEquals(Color.RED, rotated[5]);
    assertEquals(Color.CYAN, pixels(ImageEffects.negativeEffect.apply(redBlue()))[1]);
    int mono = pixels(ImageEffects.monoEffect.apply(redBlue()))[1];
    assertTrue(Color.red(mono) == Color.green(mono) && Color.green(mono) == Color.blue(mono));
    // The accent effect keeps red and turns the blue pixel into one whose red and blue parts are
    // equal.
    int[] accent = pixels(ImageEffects.colorAccentEffect.apply(redBlue()));
    assertEquals(Color.RED, accent[1]);
    assertEquals(Color.red(accent[5]), Color.blue(accent[5]));
  }

  @Test
  public void geometryEffectsMoveAndCropPixels() {
    int[] in = pixels(redBlue());
    // Flipping moves the white pixel from column 0 to column 5 and the old column 5 pixel to
    // column 0.
    int[] flipped = pixels(ImageEffects.flipHorizontallyEffect.apply(redBlue()));
    assertEquals(Color.WHITE, flipped[5]);
    assertEquals(in[5], flipped[0]);
    // Mirroring copies the left half reflected onto the right: column 5 repeats column 0, giving
    // white, and index 10, row 1 column 4, repeats column 1, giving red.
    int[] mirrored = pixels(ImageEffects.mirrorHorizontallyEffect.apply(redBlue()));
    assertEquals(Color.WHITE, mirrored[5]);
    assertEquals(Color.RED, mirrored[10]);
    // The 6x4 picture is cropped to 4x4 starting at column 1, so its (0,0) is the original red
    // (1,0), not the white corner, and its (3,0) is the original blue (4,0).
    Bitmap square = ImageEffects.squareEffect.apply(redBlue());
    assertEquals(4, square.getWidth());
    assertEquals(4, square.getHeight());
    assertEquals(Color.RED, square.getPixel(0, 0));
    assertEquals(Color.BLUE, square.getPixel(3, 0));
  }

  @Test
  public void nativeEffectsRemapThePicture() throws Exception {
    // identity index tables copy the picture
    int[] field = pixels(redBlue());
    // xs holds each pixel's column and ys its row times the width 6, so each output pixel reads
    // its own position and the tables describe the identity.
    int[] xs = new int[24];
    int[] ys = new int[24];
    for (int i = 0; i < 24; i++) {
      xs[i] = i % 6;
      ys[i] = i / 6 * 6;
    }
    int[] out = new int[24];
    // The remap is a private method, so it is reached by reflection on an instance made through
    // the private constructor.
    java.lang.reflect.Method remap = ImageEffects.class.getDeclaredMethod(
        "processIndexTablesNative", int.class, int[].class, int[].class, int[].class, int[].class);
    remap.setAccessible(true);
    java.lang.reflect.Constructor<ImageEffects> ctor = ImageEffects.class.getDeclaredConstructor();
    ctor.setAccessible(true);
    remap.invoke(ctor.newInstance(), 255, xs, ys, field, out);
    assertArrayEquals(field, out);

    // the light tunnel keeps the middle and gives a far pixel the colour of the rim on its ray
    int[] grid = new int[9 * 9];
    for (int i = 0; i < 81; i++) {
      // Red is the column times 20 and green the row times 20, so every pixel of the 9x9 grid has
      // a distinct colour that shows where it came from.
      grid[i] = Color.rgb(i % 9 * 20, i / 9 * 20, 0);
    }
    int[] tunnel = pixels(ImageEffects.lightTunnelEffect.apply(picture(9, 9, grid)));
    // The centre (4,4) keeps its colour, while (8,4) on the far right takes the colour of (6,4) on
    // the same ray.
    assertEquals(grid[4 * 9 + 4], tunnel[4 * 9 + 4]);
    assertEquals(grid[4 * 9 + 6], tunnel[4 * 9 + 8]);

    // the kaleidoscope repeats one mirrored wedge around the centre: six-fold and mirror symmetric
    int[] kaleidoscope = pixels(ImageEffects.kaleidoscopeEffect.apply(picture(9, 9, grid)));
    // (7,4) equals (1,4), its opposite across the centre, and (7,3) equals (7,5), its reflection
    // across the middle row.
    assertEquals(kaleidoscope[4 * 9 + 7], kaleidoscope[4 * 9 + 1]);
    assertEquals(kaleidoscope[3 * 9 + 7], kaleidoscope[5 * 9 + 7]);
    assertFalse(Arrays.equals(grid, kaleidoscope));
  }

  @Test
  public void preparedBitmapsFitIn640PixelsAndAreMutableCopies() {
    // 1280x960 is halved on both sides to fit into 640, giving 640x480.
    Bitmap big = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
    Bitmap prepared = ImageEffects.prepareBitmap(big);
    assertEquals(640, prepared.getWidth());
    assertEquals(480, prepared.getHeight());
    Bitmap small = redBlue();
    Bitmap copy = ImageEffects.prepareBitmap(small);
    // The small picture is not scaled but returned as a distinct mutable bitmap with identical
    // pixels.
    assertTrue(copy != small && copy.isMutable());
    assertArrayEquals(pixels(small), pixels(copy));
  }

  @Test
  public void titlesDropListPrefixesAndFallBackToTheCapitalisedName() {
    // The first title comes from the named tilt-shift effect; the second uses a name with no
    // string behind it, whose prefix is dropped and which is capitalised with spaces.
    assertEquals("Tilt shift",
        ImageEffects.getEffectTitle(RuntimeEnvironment.getApplication(), ImageEffects.tiltShiftEffect));
    assertEquals("Star burst",
        ImageEffects.getEffectTitle(RuntimeEnvironment.getApplication(), new ImageEffects.CopyEffect("effect_list_star_burst")));
  }
}
