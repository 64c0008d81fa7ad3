/*
 * Keeps one pooled bitmap and its canvas for offscreen drawing. ensureSize swaps in a new pair
 * from BitmapPool whenever the requested size differs and clears the canvas, while release hands
 * the bitmap back to the pool.
 */
package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.appspot.swisscodemonkeys.image.BitmapPool;

/**
 * A reusable offscreen Bitmap and Canvas taken from the BitmapPool
 */
public final class OffscreenBuffer {
  Bitmap bitmap;
  Canvas canvas;

  /**
   * Nulling both fields makes the next ensureSize fetch a fresh pair. The call does nothing if no
   * bitmap is held.
   */
  public final void release() {
    if (this.bitmap != null) {
      final BitmapPool pool = BitmapPool.getInstance();
      pool.freeBitmap(this.bitmap);
      this.bitmap = null;
      this.canvas = null;
    }
  }

  public final void ensureSize(int width, int height) {
    if (this.bitmap == null || this.bitmap.getWidth() != width || this.bitmap.getHeight() != height) {
      final BitmapPool pool = BitmapPool.getInstance();
      pool.freeBitmap(this.bitmap);
      this.bitmap = pool.getBitmap(width, height);
      this.canvas = pool.getCanvas(this.bitmap);
    }
    // The canvas is cleared on every call, for a reused bitmap as well as a new one, so earlier
    // content never shows through.
    this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
  }
}
