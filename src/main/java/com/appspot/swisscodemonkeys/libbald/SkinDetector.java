/*
 * Tests a face in the model's bitmap for skin by comparing colour samples from two elliptical
 * regions. isSkinDetected builds one EllipseSampler from the face params and a second from the
 * WarpTransform's corrected head points, returns false if either failed its checks or is too flat,
 * then scores 300 samples inside the face ellipse at skin thresholds 1 to 3. Thresholds whose skin
 * fraction lies between 0.5 and 0.9 are kept, 300 samples from a band of the second ellipse are
 * scored at those thresholds, and a mean ratio below 0.95 counts as detected.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cmn.Log2;

import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.EllipseMath;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;
import com.appspot.swisscodemonkeys.warp.helpers.VectorMath;
import com.appspot.swisscodemonkeys.warp.helpers.WarpTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SkinDetector {

  private static final String TAG = "k";

  private final BaseModel detector;

  public SkinDetector(BaseModel detector) {
    this.detector = detector;
  }

  /**
   * Counts how many of the first 300 samples isSkin accepts at the given threshold and returns the
   * share, so samples must hold at least 300 values; for example 210 hits give 0.7.
   */
  private static float skinFraction(int[] samples, int numSamplesOfInterest) {
    int nsamplesSkin = 0;
    for (int i = 0; i < 300; i++) {
      if (com.appspot.swisscodemonkeys.image.effects.SkinDetector.isSkin(
          samples[i], numSamplesOfInterest)) {
        nsamplesSkin++;
      }
    }
    return nsamplesSkin / 300.0f;
  }

  /**
   * Fills samples with the colors of random points taken from the sampler.
   */
  private void samplePixels(EllipseSampler sampler, int[] samples, boolean isMirrored) {
    Bitmap bitmap = detector.getBitmap();

    int i = 0;
    // Points outside the bitmap are skipped without advancing i, so the loop runs until 300
    // in-bounds colours are stored; isMirrored selects the band sampler instead of the whole
    // ellipse.
    while (i < 300) {
      float[] point;
      if (isMirrored) {
        point = sampler.sampleCheekPoint();
      } else {
        point = sampler.sampleValidPoint();
      }
      int x = Math.round(point[0]);
      int y = Math.round(point[1]);
      if (!ShareHelper.isInBounds(x, y, bitmap)) {
        new StringBuilder("out-of-bounds: ").append(x).append(", ").append(y);

        continue;
      }
      samples[i] = bitmap.getPixel(x, y);
      i++;
    }
  }

  /**
   * Compares the skin fraction around the face ellipse with the one in the cheek band of the
   * corrected head.
   */
  public final boolean isSkinDetected() {
    EllipseSampler sampler = EllipseSampler.fromFaceInfo(detector.getParams());
    WarpTransform warpTransform = new WarpTransform(detector.getParams());

    EllipseSampler mirrored = new EllipseSampler(
        warpTransform.originalPoints, warpTransform.offset, warpTransform.anchorA,
        warpTransform.anchorB);

    // One radius under a fifth of the other, or a failed transform check, ends the test before any
    // pixel is read.
    if (sampler.invalid ||
        mirrored.invalid ||
        sampler.isDegenerate() || mirrored.isDegenerate()) {
      return false;
    }

    // The same array is refilled with band samples once the face fractions are computed, so this
    // order of steps matters.
    final int[] coarseSamples = new int[300];
    samplePixels(sampler, coarseSamples, false);

    List<FractionSkin> fractionSkins = new ArrayList<FractionSkin>();
    for (int numSamplesToQuery = 1; numSamplesToQuery <= 3; numSamplesToQuery++) {
      float fractionSkin = skinFraction(coarseSamples, numSamplesToQuery);
      new StringBuilder("thresh: ").append(numSamplesToQuery).append(", fraction: ").append(
          fractionSkin);
      // Each kept fraction is above 0.5, so the later division by it can never divide by zero.
      if (fractionSkin > .5f && fractionSkin < .9f) {
        fractionSkins.add(new FractionSkin(numSamplesToQuery, fractionSkin));
      }
    }

    if (fractionSkins.isEmpty()) {
      return false;
    }
    new StringBuilder("fractionSkin: ").append(fractionSkins);

    samplePixels(mirrored, coarseSamples, true);

    float totalSocialNoise = 0.0f;
    for (FractionSkin fraction : fractionSkins) {
      float fractionMirrored = skinFraction(coarseSamples, fraction.thresh);
      float skinRatio = fractionMirrored / fraction.fraction;
      totalSocialNoise += skinRatio;
    }

    // Example: kept face fractions 0.6 and 0.8 with band fractions 0.5 and 0.7 give ratios about
    // 0.83 and 0.875, mean about 0.85, which is below 0.95 and returns true.
    float avgSocialNoise = totalSocialNoise / fractionSkins.size();
    return avgSocialNoise < .95;
  }

  /**
   * Picks random points from an axis-aligned box around an ellipse given by top, chin, left and
   * right, and uses a matrix that moves the centre to the origin with the right point on the
   * positive x axis.
   */
  final static class EllipseSampler {

    private final int[] minCoords = new int[2];  // x, y for topleft corner

    private final int[] maxCoords = new int[2];  // x, y for bottomright corner

    /**
     * ellipse describes the region to be queried, ie, region representing face skin
     */
    private final EllipseMath.TransformedEllipse ellipse;

    /**
     * Transform used to center and rotate region "up" used by EllipseMath.
     */
    private final Matrix matrix;

    /**
     * Stores transformations for one point .. to save memory.
     */
    private final float[] transformed = new float[2];

    /**
     * Stores random coordinates for points sampled around ellipse.
     */
    private final Random random = new Random();

    /**
     * True if the sanity checks on the transform failed.
     */
    public final boolean invalid;

    public EllipseSampler(float[] top, float[] chin, float[] left, float[] right) {
      // The point midway between chin and top becomes the origin.
      float[] midpoint = VectorMath.midpoint(chin, top);
      float[] midTop = VectorMath.subtract(midpoint, top);
      float[] midRight = VectorMath.subtract(midpoint, right);
      float[] midLeft = VectorMath.subtract(midpoint, left);

      // The box corners are top and chin shifted by the half-width vectors; top (100,50), chin
      // (100,250), left (40,150) and right (160,150) give midpoint (100,150) and a box from x 40
      // to 160 and y 50 to 250.
      float[] minusMidLeft = VectorMath.add(top, midLeft);
      float[] minusMidRight = VectorMath.add(top, midRight);
      float[] plusMidLeft = VectorMath.add(chin, midLeft);
      float[] plusMidRight = VectorMath.add(chin, midRight);

      minCoords[0] = (int) VectorMath.minAlongAxis(0, minusMidLeft, minusMidRight,
                                                   plusMidLeft, plusMidRight);
      minCoords[1] = (int) VectorMath.minAlongAxis(1, minusMidLeft, minusMidRight,
                                                   plusMidLeft, plusMidRight);
      maxCoords[0] = (int) VectorMath.maxAlongAxis(0, minusMidLeft, minusMidRight,
                                                   plusMidLeft, plusMidRight);
      maxCoords[1] = (int) VectorMath.maxAlongAxis(1, minusMidLeft, minusMidRight,
                                                   plusMidLeft, plusMidRight);

      matrix = new Matrix();
      matrix.setTranslate(-midpoint[0], -midpoint[1]);

      new StringBuilder("centerToRight: ").append(Arrays.toString(midRight));
      // Rotating by minus the centre-to-right slope angle lays right on the x axis; in the example
      // midRight is (-60,0), so the angle is 0 and the radii are 60 across and 100 up, with left
      // used only for the box.
      float degAlpha = (float) Math.toDegrees(Math.atan(midRight[1] / midRight[0]));
      matrix.postRotate(-degAlpha);

      ellipse = new EllipseMath.TransformedEllipse
          (VectorMath.magnitude(midRight), VectorMath.magnitude(midTop), matrix);
      StringBuilder msg = null;

      boolean valid = true;
      // Until verified, assume no error.
      matrix.mapPoints(transformed, right);
      new StringBuilder("transformed right: ").append(Arrays.toString(transformed));
      // Each check maps one point into the shared transformed array with 0.1 of slack: right on
      // the positive x axis, then top on the negative y axis, then the midpoint at the origin,
      // each running only if the earlier ones passed.
      if (Math.abs(transformed[1]) > .1f) {
        valid = false;
        msg = new StringBuilder("transformed right[1] should be on x axis, but is: ")
            .append(Arrays.toString(transformed));
      } else if (transformed[0] < 0) {
        // atan returns angles between -90 and 90 degrees, so when right lies left of the centre
        // the rotation puts it on the negative x axis and this branch rejects it.
        valid = false;
        msg = new StringBuilder("transformed right[0] should be positive, but is: ")
            .append(Arrays.toString(transformed));
      }

      if (valid) {
        matrix.mapPoints(transformed, top);
        new StringBuilder("transformed top: ").append(Arrays.toString(transformed));
        if (Math.abs(transformed[0]) > .1f) {
          valid = false;
          msg = new StringBuilder("transformed top[0] should on y-axis, but is: ")
              .append(Arrays.toString(transformed));
        } else if (transformed[1] > 0) {
          valid = false;
          msg = new StringBuilder("transformed top[1] should be negative, but is: ")
              .append(Arrays.toString(transformed));
        }
      }

      if (valid) {
        matrix.mapPoints(transformed, midpoint);
        new StringBuilder("transformed center: ").append(Arrays.toString(transformed));
        if (Math.abs(transformed[0]) > .1f || Math.abs(transformed[1]) > .1f) {
          valid = false;
          msg = new StringBuilder("transformed center should be in origin, but is: ")
              .append(Arrays.toString(transformed));
        }
      }

      invalid = !Log2.verify(
          valid,
          "top: " + Arrays.toString(top)
          + ", chin: " + Arrays.toString(chin)
          + ", left: " + Arrays.toString(left)
          + ", right: " + Arrays.toString(right));
      if (invalid) {
        Log2.fail("bad state in EllipseSampler");
      }
    }

    public static EllipseSampler fromFaceInfo(FaceParams info) {
      return new EllipseSampler(info.top, info.chin, info.ellipseLeft, info.ellipseRight);
    }

    /**
     * nextInt needs a positive bound, so the box must have max above min on both axes; picks fall
     * from min to max minus one.
     */
    private void pickRandomPoint(float[] point) {
      point[0] = random.nextInt(maxCoords[0] - minCoords[0]) + minCoords[0];
      point[1] = random.nextInt(maxCoords[1] - minCoords[1]) + minCoords[1];
    }

    private boolean isValidPoint(float[] point) {
      if (!isInBounds(point)) {
        new StringBuilder("Not in surrounding rectangle: ").append(Arrays.toString(point)).
            append(", minCoords: ").append(Arrays.toString(minCoords)).
            append(", maxCoords: ").append(Arrays.toString(maxCoords));
        return false;
      }
      return !ellipse.isOutside(point);
    }

    private boolean isValidCheekPoint(float[] point) {
      if (!isValidPoint(point)) {
        return false;
      }
      matrix.mapPoints(transformed, point);
      // In the matrix frame top lies on negative y, so this keeps points between 27% and 54% of
      // radiusY from the centre toward top; with radiusY 100 that is y from -54 to -27.
      return -transformed[1] > ellipse.radiusY * .27f
             && -transformed[1] < ellipse.radiusY * .54f;
    }


    private boolean isInBounds(float[] point) {
      return (point[0] >= minCoords[0] && point[0] <= maxCoords[0]
              && point[1] >= minCoords[1] && point[1] <= maxCoords[1]);
    }

    /**
     * Returns a random point within the sampler's transformed bounds and outside of its ellipse.
     */
    public final float[] sampleValidPoint() {
      float[] point = new float[2];
      // Retries until a pick passes isValidPoint, so the number of picks depends on how much of
      // the box the ellipse covers.
      do {
        pickRandomPoint(point);
      } while (!isValidPoint(point));
      return point;
    }

    public final float[] sampleCheekPoint() {
      float[] point = new float[2];
      do {
        pickRandomPoint(point);
      } while (!isValidCheekPoint(point));
      return point;
    }

    /**
     * True if one axis of the ellipse is less than a fifth of the other.
     */
    public final boolean isDegenerate() {
      // Example: radii 60 and 100 give 0.6 and pass; 15 and 100 give 0.15 and count as degenerate.
      return Math.min(ellipse.radiusX, ellipse.radiusY) /
             Math.max(ellipse.radiusX, ellipse.radiusY) < .2f;
    }
  }

  /**
   * Pairs a kept threshold with its face skin fraction so the band can later be scored at the same
   * threshold.
   */
  static final class FractionSkin {

    /**
     * Threshold of color count considered skin.
     */
    public final int thresh;

    /**
     * Fraction of points considered skin by threshold.
     */
    public final float fraction;

    public FractionSkin(int thresh, float fraction) {
      this.thresh = thresh;
      this.fraction = fraction;
    }

    public final String toString() {
      return "FractionSkin{" +
             "thresh=" + thresh +
             ", fractionSkin=" + fraction +
             '}';
    }
  }
}
