/*
 * Builds, from one set of face parameters, a target triangle for PolyWarp: the top point plus the
 * ellipseLeft–ellipseRight segment shifted to the mirror image of mid across that segment's line.
 * applyTo then maps any parameters' triangle onto that stored target.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Matrix;

import java.util.Arrays;

/**
 * A transform derived from the given face parameters.
 */
public final class WarpTransform {
  public final float[] originalPoints;

  private final float[] lineEnd;

  private final float[] lineStart;

  private final float[] targetPoints;

  private final float[] topPoint;

  public final float[] anchorA;
  public final float[] anchorB;

  public WarpTransform(FaceParams params) {
    // These are stored as references to the params arrays, not copies.
    topPoint = params.top;
    targetPoints = params.chin;
    lineStart = params.ellipseLeft;
    lineEnd = params.ellipseRight;
    float[] mid = params.mid;

    // Intersect the line through lineStart and lineEnd with the perpendicular to it through mid.
    VectorMath.midpoint(new float[][]{lineStart, lineEnd});
    float[] mirrorPerpendicular = VectorMath.subtract(lineStart, lineEnd);
    float[] midOrig = mid;
    float[] midB = {mid[0] + mirrorPerpendicular[1], mid[1] - mirrorPerpendicular[0]};
    float a1 = lineStart[0];
    float a2 = lineStart[1];
    float a3 = midOrig[0];
    float a4 = midOrig[1];
    float b1 = lineEnd[0];
    float b2 = lineEnd[1];
    float b3 = midB[0];
    float b4 = midB[1];
    // Zero when the two lines are parallel, e.g. when lineStart equals lineEnd, because the
    // perpendicular is then zero and midB equals mid.
    float denominator = (a1 - b1) * (a4 - b4) - (a2 - b2) * (a3 - b3);
    if (denominator == 0) {
      throw new IllegalArgumentException("Cannot find intersection of parallel lines: " + Arrays.toString(lineStart) + ", "
          + Arrays.toString(lineEnd) + ", " + Arrays.toString(mid) + ", " + Arrays.toString(midB));
    }
    // Two-line intersection from determinants; for lineStart (0,0), lineEnd (10,0) and mid (5,3),
    // midB is (5,13), the denominator 100, and the foot point (5,0).
    float[] origVoid = {((a1 * b2 - a2 * b1) * (a3 - b3) - (a1 - b1) * (a3 * b4 - a4 * b3)) / denominator,
                        ((a1 * b2 - a2 * b1) * (a4 - b4) - (a2 - b2) * (a3 * b4 - a4 * b3)) / denominator};
    // Vector from mid to its foot on the line; adding it moves the segment to pass through mid's
    // mirror image, e.g. anchors (0,-3) and (10,-3) in the example above.
    origVoid = VectorMath.subtract(origVoid, midOrig);
    anchorA = VectorMath.add(lineStart, origVoid);
    anchorB = VectorMath.add(lineEnd, origVoid);
    originalPoints = params.top;

    float[] anchorMid = VectorMath.midpoint(new float[][]{anchorA, anchorB});
    offset = VectorMath.add(anchorMid, VectorMath.subtract(originalPoints, anchorMid));
  }

  public final void applyTo(Matrix matrix, FaceParams params) {
    // Maps the given params' current triangle onto the top point and the two anchors fixed at
    // construction.
    PolyWarp.applyPolyMapping(matrix, PolyWarp.PolyPoints.fromTransform(params), new PolyWarp.PolyPoints(originalPoints, anchorA, anchorB));
  }

  /** The translation offset, in absolute terms (not a delta over the original points). */
  public final float[] offset;
}
