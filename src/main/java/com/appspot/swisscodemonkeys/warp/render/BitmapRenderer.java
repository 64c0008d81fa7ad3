/*
 * Loads one drawable resource in prepare as an ARGB_8888 bitmap that is not rescaled for screen
 * density. In draw, it paints that bitmap onto the output canvas through the fourth matrix
 * argument, using the layer's alpha at time t. prepare must run before draw, because bitmap stays
 * null until then. sourceRegion defaults to the full bitmap rectangle when none was set.
 */
package com.appspot.swisscodemonkeys.warp.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.appspot.swisscodemonkeys.warp.geom.Quad;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;

/**
 * Draws a bitmap resource with the layer's transform and alpha.
 */
public class BitmapRenderer implements WarpLayer.Effect {
  private static final String TAG = "c";

  /**
   * Holds the canvas, matrix and paint of the most recent draw call; each draw overwrites all
   * three.
   */
  protected final static class DrawState {
    public Canvas canvas;
    public Matrix matrix;
    public Paint paint;
  }

  protected final int resId;
  protected final Paint paint;

  private DrawState drawState;

  protected Bitmap bitmap;

  protected Quad sourceRegion;

  public BitmapRenderer(int resId) {
    this.drawState = new DrawState();

    this.resId = resId;
    this.sourceRegion = null;
    new StringBuilder("shape: ").append(sourceRegion);
    paint = new Paint();
    paint.setFilterBitmap(true);
  }

  @Override public void prepare(Bitmap sourceBitmap, Bitmap outputBitmap, FaceParams outFaceParams, Matrix frameToTargetCoordsMatrix, WarpLayer layer, Context context) {
    BitmapFactory.Options ops = new BitmapFactory.Options();
    ops.inDither = false;
    ops.inScaled = false;
    ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
    bitmap = BitmapFactory.decodeResource(context.getResources(), resId, ops);
    // Filled only on the first prepare; later calls keep the existing quad even if a newly decoded
    // bitmap has a different size.
    if (sourceRegion == null) {
      sourceRegion = new Quad(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }
  }

  /**
   * Ignores targetCoordsToBitmapCoordsMatrix; only frameCoordsToTargetBitmapMatrix positions the
   * bitmap.
   */
  @Override public void draw(Canvas outputCanvas, float t, Matrix targetCoordsToBitmapCoordsMatrix, Matrix frameCoordsToTargetBitmapMatrix, Bitmap outputBitmap, int[] rgbBuffer, Bitmap sourceBitmap, WarpLayer layer) {
    paint.setAlpha(layer.alphaAt(t));

    drawState.paint = paint;
    drawState.canvas = outputCanvas;
    drawState.matrix = frameCoordsToTargetBitmapMatrix;
    outputCanvas.drawBitmap(bitmap, frameCoordsToTargetBitmapMatrix, paint);
  }
}
