/*
 * Checks BitmapPool's reuse: a freed bitmap is handed back only for a request of the same width
 * and height, and a freed int array for the same length. Also checks that ImageUtils.loadBitmap
 * shrinks a large PNG to the requested limit while keeping its aspect ratio.
 */
package com.appspot.swisscodemonkeys.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePoolAndLoadTest {

  @Test
  public void poolHandsBackAFreedBitmapOfTheSameSizeOnly() {
    BitmapPool pool = BitmapPool.getInstance();
    Bitmap freed = pool.getBitmap(30, 20);
    pool.freeBitmap(freed);

    // Asking for 30x21 first shows that a different size does not take the freed bitmap, which
    // therefore is still pooled for the 30x20 request that follows.
    assertNotSame(freed, pool.getBitmap(30, 21));
    assertSame(freed, pool.getBitmap(30, 20));

    int[] ints = pool.getIntArray(64);
    pool.freeIntArray(ints);
    assertSame(ints, pool.getIntArray(64));
  }

  @Test
  public void loadBitmapScalesALargePictureDownToTheSizeAsked() throws Exception {
    File file = File.createTempFile("large", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    // A 2048x1024 picture limited to 1024 is halved on both sides, giving 1024x512.
    Bitmap loaded = ImageUtils.loadBitmap(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 1024);

    assertEquals(1024, loaded.getWidth());
    assertEquals(512, loaded.getHeight());
  }
}
