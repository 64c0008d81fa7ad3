package com.appspot.swisscodemonkeys.libbald;

import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.VectorMath;
import com.appspot.swisscodemonkeys.warp.helpers.WarpTransform;

import cmn.Log2;

/**
 * Check that a face's pose and parameters are good enough.
 */
public class FaceShapeChecker {

  private static final String TAG = "i";

  private final BaseModel detector;

  public FaceShapeChecker(BaseModel detector) {
    this.detector = detector;
  }

  /**
   * Returns true if headtilt is within 5 degrees.
   */
  private static boolean isTiltAcceptable(FaceParams params) {
    // Alpha is tilt angle.

    float[] eyeSlope = VectorMath.subtract(params.leftEye, params.rightEye);
    float[] ellipseSlope = VectorMath.subtract(params.ellipseLeft, params.ellipseRight);

    double cosAlpha = VectorMath.dot(eyeSlope, ellipseSlope)
                      / VectorMath.magnitude(eyeSlope) / VectorMath.magnitude(ellipseSlope);
    double alphaRad = Math.acos(cosAlpha);
    double degAlpha = Math.toDegrees(alphaRad);
    return Math.abs(degAlpha) < 5;
  }

  /**
   * Returns true if the ratio of eye distance to face width is within an acceptable range.
   */
  private static boolean isAspectRatioValid(FaceParams params) {
    float eyeDist = VectorMath.distance(params.rightEye, params.leftEye);
    float ellipseHorizontalDist = VectorMath.distance(params.ellipseLeft, params.ellipseRight);
    // Example: eyes 40 apart on a face 90 wide give 0.44, inside the 0.37 to 0.54 window.
    float ratio = eyeDist / ellipseHorizontalDist;

    return ratio > 0.37f && ratio < 0.54f;
  }

  /**
   * Returns true if this face's pose is invalid, i.e., if the head is tilted too much along its
   * axis, or if the eye distance to face width ratio is out of range.
   */
  public final boolean isPoseInvalid() {
    FaceParams params = detector.getParams();
    return !isTiltAcceptable(params) || !isAspectRatioValid(params);
  }

  /**
   * Returns true if the corrected head height differs too much from the face height.
   */
  public final boolean isHeightRatioOff() {
    FaceParams params = detector.getParams();
    WarpTransform warpTransform = new WarpTransform(params);

    float refHeadWidth = VectorMath.distance(warpTransform.anchorA, warpTransform.anchorB);
    float faceWidth = VectorMath.distance(params.ellipseLeft, params.ellipseRight);

    // Left and right are expected to be unchanged by the transform.
    Log2.check(Math.abs(refHeadWidth - faceWidth) < .01f,
               "Unequal left-right: " + refHeadWidth + " vs. " + faceWidth);

    float refHeight = VectorMath.distance(warpTransform.originalPoints, warpTransform.offset);
    float faceHeight = VectorMath.distance(params.top, params.chin);

    // The ratio is always the smaller height over the larger, but a taller corrected head
    // tolerates only an 8 percent gap while a shorter one tolerates 17 percent.
    if (refHeight > faceHeight) {
      float ratio = faceHeight / refHeight;
      new StringBuilder("ratio: ").append(ratio).append(", correctedH: ").append(refHeight).append(
          ", origH: ").append(faceHeight);
      if (ratio < 0.920000f) {
        return true;
      }
    } else {
      float ratio = refHeight / faceHeight;
      new StringBuilder("ratio: ").append(ratio).append(", correctedH: ").append(refHeight).append(
          ", origH: ").append(faceHeight);
      if (ratio < 0.830000f) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if the face's width to height ratio is within range.
   */
  public final boolean isChinRatioValid() {
    FaceParams params = detector.getParams();
    float faceWidth = VectorMath.distance(params.ellipseLeft, params.ellipseRight);
    float chinLength = VectorMath.distance(params.top, params.chin);
    // Example: width 70 and top-to-chin 100 give 0.7, within the open range 0.5 to 0.8.
    float pr = faceWidth / chinLength;
    return pr > 0.5f && pr < 0.8f;
  }
}
