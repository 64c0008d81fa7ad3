/*
 * Packs three 2D points (top, ellipseLeft, ellipseRight) into a six-float array, and sets a matrix
 * that maps one such triangle onto another.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Matrix;

public final class PolyWarp {
  public static final class PolyPoints {
    final float[] points;

    public PolyPoints(float[] top, float[] ellipseLeft, float[] ellipseRight) {
      points = new float[6];
      points[0] = top[0];
      points[1] = top[1];
      points[2] = ellipseLeft[0];
      points[3] = ellipseLeft[1];
      points[4] = ellipseRight[0];
      points[5] = ellipseRight[1];
    }

    public static PolyPoints fromTransform(FaceParams params) {
      return new PolyPoints(params.top, params.ellipseLeft, params.ellipseRight);
    }
  }

  public static void applyPolyMapping(Matrix matrix, PolyPoints original, PolyPoints target) {
    // With three point pairs, setPolyToPoly solves for an affine map that sends each original
    // point to its target.
    matrix.setPolyToPoly(original.points, 0, target.points, 0, 3);
  }
}
