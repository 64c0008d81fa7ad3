/*
 * Draws a bitmap resource like BitmapRenderer but pins a chosen point of it to the mouth position
 * of the target face. prepare builds offsetMatrix from the default face's mouth and outFaceParams.
 * Each draw then appends offsetMatrix to the incoming matrix before handing off to the parent
 * draw.
 */
package com.appspot.swisscodemonkeys.warp.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;

/**
 * Simple effect that renders a PNG using a custom offset.
 */
public final class OffsetRenderer extends BitmapRenderer {

  private final float scale;
  private final float offsetX;
  private final float offsetY;
  private final Matrix offsetMatrix;
  private final Matrix drawMatrix;

  public OffsetRenderer(int resId, float offsetX, float offsetY) {
    // The public path always uses scale 1.
    this(resId, offsetX, offsetY, 1);
  }

  private OffsetRenderer(int resId, float offsetX, float offsetY, float scale) {
    super(resId);
    this.scale = scale;
    this.offsetX = offsetX;
    this.offsetY = offsetY;

    offsetMatrix = new Matrix();
    drawMatrix = new Matrix();
  }


  @Override public void prepare(Bitmap sourceBitmap, Bitmap outputBitmap, FaceParams outFaceParams, Matrix frameToTargetCoordsMatrix, WarpLayer layer, Context context) {
    super.prepare(sourceBitmap, outputBitmap, outFaceParams, frameToTargetCoordsMatrix, layer, context);
    FaceParams baseFp = new FaceParams(DefaultParams.defaultParams);

    // Placing the scale and translation between the inverse of frameToTargetCoordsMatrix and the
    // matrix itself, which is post-concatenated below, makes them act in the coordinates that
    // exist before that matrix is applied.
    frameToTargetCoordsMatrix.invert(offsetMatrix);
    offsetMatrix.postScale(this.scale, this.scale);
    // Chosen so that the point (offsetX, offsetY), once scaled, lands on the default mouth: with
    // scale 1, offset (10, 20) and mouth (100, 150), the shift is (90, 130), which takes (10, 20)
    // to (100, 150).
    offsetMatrix.postTranslate(baseFp.mouth[0] - (this.offsetX * this.scale),
      baseFp.mouth[1] - (this.offsetY * this.scale));
    offsetMatrix.postConcat(frameToTargetCoordsMatrix);
    // We use mappedMouthPos to compute the new value of the mouth position after the transformations in 'offsetMatrix'
    // have been applied.
    float[] mappedMouthPos = new float[]{baseFp.mouth[0], baseFp.mouth[1]};
    frameToTargetCoordsMatrix.mapPoints(mappedMouthPos);
    // Then we move to the target mouth position
    float deltaX = outFaceParams.mouth[0] - mappedMouthPos[0];
    float deltaY = outFaceParams.mouth[1] - mappedMouthPos[1];
    offsetMatrix.postTranslate(deltaX, deltaY);
  }

  @Override public void draw(Canvas outputCanvas, float t, Matrix targetCoordsToCanvasMatrix, Matrix frameCoordsToBitmapCoordsMatrix, Bitmap outputBitmap, int[] rgbBuffer, Bitmap sourceBitmapAccessor, WarpLayer layer) {
    // drawMatrix is a reused field, so draw allocates nothing per frame; the incoming matrix is
    // applied first and offsetMatrix after it.
    drawMatrix.set(frameCoordsToBitmapCoordsMatrix);
    drawMatrix.postConcat(offsetMatrix);
    super.draw(outputCanvas, t, targetCoordsToCanvasMatrix, drawMatrix, outputBitmap, rgbBuffer, sourceBitmapAccessor, layer);
  }
}
