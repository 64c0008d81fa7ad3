package com.zalnonex.image.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import cmn.AdManager;

/**
 * A simple Layer that just holds a single Bitmap, but draws it according to the properties of the
 * Layer.
 */
public class BitmapLayer extends BaseLayer {
  /**
   * The Bitmap we draw for this Layer
   */
  private Bitmap bitmap;
  /**
   * The Paint we use for drawing the content
   */
  final Paint paint = new Paint();
  /**
   * The Matrix we use for drawing the Layer's content
   */
  private final Matrix matrix = new Matrix();
  /**
   * The bounds of the Layer in image coordinates.
   * The value of this object is only sensible after performing a draw().
   */
  private final RectF bounds = new RectF();
  /**
   * Helper for drawing ALPHA_8 Bitmaps with the current matrix on older API levels.
   */
  private final OffscreenBuffer offscreen = new OffscreenBuffer();
  private final Paint bufferPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  /**
   * The size of the image when displayed at 100% zoom and 0 rotation
   */
  private float width;
  private float height;
  /**
   * Whether the bounds, in the drawing process, should be updated before the rotation is applied
   * (boundsFirst = true)
   * or after.
   */
  private boolean boundsFirst;

  public BitmapLayer(Bitmap bitmap, String name) {
    super(name);
    this.paint.setFilterBitmap(true);
    this.setBitmap(bitmap);
    // The display size is fixed from the first bitmap. Later bitmaps are scaled to that size by
    // drawContent.
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
  }

  private void updateBounds() {
    this.bounds.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    this.matrix.mapRect(this.bounds);
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    setLoaded(bitmap != null);
  }

  @Override
  public final void drawContent(Canvas canvas, int width, int height, boolean highQuality) {
    // because we regenerate the matrix on every draw,
    // we don't have to worry about POST or PRE matrix operations at all.
    this.matrix.reset();

    if (this.bitmap == null) {
      this.bounds.setEmpty();
      return;
    }

    float cx = this.width / 2;
    float cy = this.height / 2;
    // Scaling to width/height first keeps a replaced bitmap of another resolution at the original
    // display size.
    this.matrix.postScale(this.width / this.bitmap.getWidth(), this.height / this.bitmap.getHeight());
    this.matrix.postTranslate(this.x, this.y);
    // Scale and rotation pivot on the layer centre in image coordinates.
    this.matrix.postScale(this.scale, this.scale, this.x + cx, this.y + cy);
    // boundsFirst chooses whether the bounds include the rotation or stay the unrotated scaled
    // box.
    if (this.boundsFirst) {
      this.updateBounds();
    }
    this.matrix.postRotate(this.rotation, this.x + cx, this.y + cy);
    if (!this.boundsFirst) {
      this.updateBounds();
    }
    // Alpha is clamped to 0..255 so out-of-range values cannot wrap.
    this.paint.setAlpha(Math.min(Math.max(0, (int) (this.alpha * 255f)), 255));
    // ALPHA_8 Bitmaps are drawn through the offscreen buffer on API 17 and below
    final boolean buffer = Build.VERSION.SDK_INT <= 17 && this.bitmap.getConfig() == Bitmap.Config.ALPHA_8 && AdManager.getInstance().isHardwareAccelerated(canvas);
    if (buffer) {
      // With an identity matrix the bitmap goes straight to the canvas, and the buffer is freed.
      if (this.matrix.isIdentity()) {
        // an identity matrix means we can just draw directly, not using the buffer
        this.offscreen.release();
        canvas.drawBitmap(this.bitmap, 0f, 0f, this.paint);
        return;
      }
      this.offscreen.ensureSize(this.bitmap.getWidth(), this.bitmap.getHeight());
      // Alpha is applied here only; the buffer is drawn without it.
      this.offscreen.canvas.drawBitmap(this.bitmap, 0f, 0f, this.paint);
      canvas.drawBitmap(this.offscreen.bitmap, this.matrix, this.bufferPaint);
    } else {
      // The buffer goes back to the pool whenever this path does not need it.
      this.offscreen.release();
      canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
    }
  }

  @Override
  public final RectF getBounds() {
    return this.bounds;
  }

  @Override
  public final float getHalfWidth() {
    return this.width / 2;
  }

  @Override
  public final float getHalfHeight() {
    return this.height / 2;
  }

  public Bitmap getBitmap() {
    return this.bitmap;
  }
}
