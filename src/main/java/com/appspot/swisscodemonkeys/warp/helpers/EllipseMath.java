package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Matrix;

import cmn.Log2;

/**
 * Math helpers for ellipses.
 */
public final class EllipseMath {
  /**
   * Return whether a point is inside an ellipse centered at the origin.
   *
   * @param point the point.
   * @param radiusX the horizontal radius of the ellipse
   * @param radiusY the vertical radius of the ellipse
   * @return true if it's inside; false if not.
   */
  public static boolean isInsideEllipse(float[] point, float radiusX, float radiusY) {
    // A point exactly on the boundary, with a value of 1, counts as outside.
    return ellipseValue(point, radiusX, radiusY) < 1.0;
  }

  /**
   * Evaluates the function (x/a)^2 + (y/b)^2, which identifies whether a point is inside an ellipse with axes a, b. (A value < 1 means inside; a
   * value > 1 means outside.)
   */
  static double ellipseValue(float[] point, float radiusX, float radiusY) {
    return Math.pow(point[0] / radiusX, 2.0) + Math.pow(point[1] / radiusY, 2.0);
  }

  /** An Ellipse whose test points are first mapped through a matrix. */
  public static final class TransformedEllipse extends Ellipse {
    /**
     * The shared scratch buffer means one instance must not be used from several threads at once.
     */
    private final float[] scratch = new float[2];
    private final Matrix matrix;

    public TransformedEllipse(float radiusX, float radiusY, Matrix matrix) {
      super(radiusX, radiusY);
      this.matrix = matrix;
    }

    @Override
    public final boolean isOutside(float[] point) {
      matrix.mapPoints(scratch, point);
      return super.isOutside(scratch);
    }
  }

  /** The parameters defining an ellipse. */
  public static class Ellipse {
    /** The horizontal radius of the ellipse. */
    public final float radiusX;

    /** The vertical radius of the ellipse. */
    public final float radiusY;

    public Ellipse(float radiusX, float radiusY) {
      // Positive radii keep ellipseValue from dividing by zero.
      Log2.checkArgument(radiusX > 0 && radiusY > 0, "Axes must be positive: %.2f, %.2f", radiusX, radiusY);
      this.radiusX = radiusX;
      this.radiusY = radiusY;
    }

    /** Returns true if the given (x,y) coordinates lie outside the ellipse. */
    public boolean isOutside(float[] point) {
      return ellipseValue(point, radiusX, radiusY) > 1.0;
    }
  }
}
