/*
 * Converts a Deformer message into face landmark points for warping. Each landmark takes its
 * stored point when the message has one. Otherwise it uses a scalar field pair or an estimate from
 * landmarks computed earlier, so the constructor's order matters: eyes, mid, chin, ears, midEar,
 * nose, mouth, top, then the two ellipse points. Every landmark array is also collected in points,
 * and scale() multiplies those shared arrays in place, so the public fields follow each rescale
 * along with width and height.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceParams {


  private static final String TAG = "j";

  public final WarpProto.Deformer params;
  public final float[] leftEye;
  public final float[] rightEye;
  public final float[] mid;
  public final float[] chin;
  final float[] leftEar;
  final float[] rightEar;
  private final float[] midEar;

  final float[] nose;
  public final float[] mouth;
  public final float[] top;
  public final float[] ellipseLeft;
  public final float[] ellipseRight;
  public int width;
  public int height;

  public final List<float[]> points;


  public FaceParams(WarpProto.Deformer params) {
    this.params = params;

    // width and height come from spacing_ and count_, and WarpCache writes them back the same way.
    width = params.spacing_;
    height = params.count_;

    // If user positioned eyes, use these positions.
    if (params.hasCenter()) {
      leftEye = new float[] { params.getCenter().x_, params.getCenter().y_};
    } else {
      leftEye = new float[] { params.brushWidth_, params.brushHeight_ };
    }
    if (params.hasOrigin()) {
      rightEye = new float [] { params.getOrigin().x_, params.getOrigin().y_ };
    } else {
      rightEye = new float [] { params.sizeX_, params.sizeY_ };
    }
    // Calculate trivial points
    mid =  midpoint(leftEye, rightEye);

    if (params.hasSkew()) {
      chin = new float [] { params.getSkew().x_, params.getSkew().y_ };
    } else {
      chin = new float [] { params.segments_, params.steps_ };
    }

    if (params.hasShift()) {
      leftEar = new float[] { params.getShift().x_, params.getShift().y_ };
    } else {
      // computeEarPoint reads the chin and mid fields, so it must run after both are assigned
      // above.
      leftEar = computeEarPoint(leftEye, rightEye);
    }

    if (params.hasPivot()) {
      rightEar = new float[] {params.getPivot().x_, params.getPivot().y_};
    } else {
      rightEar = computeEarPoint(rightEye, leftEye);
    }

    midEar = midpoint(leftEar, rightEar);

    // A bit of bitField0_ decides whether the stored wobble point is the nose; without that bit
    // the nose lies halfway between mid and chin.
    if ((params.bitField0_ & 0x80000) == 0x80000) {
      nose = new float [] { params.getWobble().x_, params.getWobble().y_ };
    } else {
      nose = midpoint(mid, chin);
    }

    if (params.hasScale()) {
      mouth = new float [] { params.getScale().x_, params.getScale().y_};
    } else {
      if (params.hasRowCount() && params.hasColumnCount()) {
        mouth = new float [] { params.rowCount_, params.columnCount_ };
      } else {
        // The mouth sits 0.6875 of the way from mid to chin: mid (100,100) and chin (100,180) give
        // (100,155).
        float d = 0.6875f;
        mouth = new float [] { mid[0] + (chin[0] - mid[0]) * d, mid[1] + (chin[1] - mid[1]) * d };
      }
    }

    // Estimate the top point of the face: either triangulated from the ears
    // or extrapolated from the chin through mid.
    if (params.hasAnchor()) {
      // User set top position manually?
      top = new float [] { params.getAnchor().x_, params.getAnchor().y_};
    } else {
      // Triangulation is used only when both ears were placed explicitly.
      if (params.hasShift() && params.hasPivot()) {
        // Try to triangulate better

        //(mid, midEar) .. (midEar, chin) .. (chin, mid)

        float a = VectorMath.distance(chin, mid);
        float c = VectorMath.distance(midEar, chin);

        // Example: when the chin-to-mid distance equals the midEar-to-chin distance, a - c is 0,
        // findAngle returns about -10 degrees, and ratio is about 1.015.
        float ratio = (float) (1.0 / Math.cos(findAngle(a - c, c)));

        // top continues from midEar along the chin-to-mid vector, scaled by ratio and a further
        // 5%.
        top = new float[] { midEar[0] + (mid[0] - chin[0]) * (ratio * 1.05f), midEar[1] + (mid[1] - chin[1]) * (ratio * 1.05f) };


      } else {
        // Reflects chin through mid: mid (100,100) and chin (100,180) give top (100,20).
        top = new float[] { mid[0] + (mid[0] - chin[0]), mid[1] + (mid[1] - chin[1]) };
      }
    }
    // Calculate ellipse positions.
    float midPointX = (top[0] + chin[0]) / 2;
    float midPointY = (top[1] + chin[1]) / 2;


    float[][] pts;

    // A stored target becomes ellipseRight, and ellipseLeft is its mirror through the midpoint of
    // top and chin.
    if (params.hasTarget()) {
      float [] target = new float[] { params.getTarget().x_, params.getTarget().y_};
      pts = new float [][] {
              { midPointX + (midPointX - target[0]), midPointY + (midPointY - target[1]) },
              target
      };
    } else {
      // Otherwise the ellipse points lie along the ear direction, centred on the top-chin midpoint
      // and spanning two thirds of the top-to-chin distance. Example: top (100,20), chin (100,180)
      // and ears (50,120) and (150,120) give ratio 160*2/3/100, dx about 106.7, and points
      // (46.7,100) and (153.3,100).
      float ratio = VectorMath.distance(top, chin) * (2f / 3) / VectorMath.distance(leftEar, rightEar);

      float dx = (rightEar[0] - leftEar[0]) * ratio;
      float dy = (rightEar[1] - leftEar[1]) * ratio;

      pts = new float[][] {
              {midPointX - dx / 2, midPointY - dy / 2},
              {midPointX + dx / 2, midPointY + dy / 2}
      };
    }
    ellipseLeft = pts[0];
    ellipseRight = pts[1];

    // Store all points for updates.
    points = new ArrayList<float[]>();
    // The list holds the same arrays as the fields, not copies, which is what lets scale() update
    // the fields.
    points.add(leftEye);
    points.add(rightEye);
    points.add(mid);
    points.add(chin);

    points.add(leftEar);
    points.add(rightEar);
    points.add(midEar);

    points.add(nose);
    points.add(mouth);

    points.add(top);
    points.add(ellipseLeft);
    points.add(ellipseRight);
  }

  /**
   * Returns an unbuilt builder holding the point's x and y; the caller sets it into a message.
   */
  static WarpProto.Point2.Builder toProto(float[] point) {
    WarpProto.Point2.Builder builder = WarpProto.Point2.newBuilder();
    builder.setX(point[0]);
    builder.setY(point[1]);
    return builder;
  }

  private static float[] midpoint(float[] p1, float[] p2) {
    return new float[] { (p1[0] + p2[0]) / 2, (p1[1] + p2[1])/2 };
  }

  /**
   * Scans whole degrees from -45 to 45 and returns, in radians, the angle t minimising
   * |sin(10°+t)/sin(55°-t) - a/c|. Ties keep the lower angle because the comparison is strict, and
   * the result always stays within ±π/4.
   */
  private static float findAngle(float a, float c) {
    float b = a / c;

    float bestValue = Float.MAX_VALUE;
    float bestAngle = 0;
    for (float angle = -45; angle <= 45; angle += 1) {
      float firstAngleRad = (float) Math.PI * angle / 180;
      float secondAngleRad = 0.17453294f + firstAngleRad; // 10 degrees
      float secondTriAngleRad = 0.9599311f - firstAngleRad; // 55 degrees

      float value = Math.abs((float) (Math.sin(secondAngleRad) / Math.sin(secondTriAngleRad)) - b);
      if (value < bestValue) {
        bestValue = value;
        bestAngle = firstAngleRad;
      }
    }
    return bestAngle;
  }

  /**
   * Steps from b past a by 1.75 times (0.7/0.4) the b-to-a vector, then adds 25% of the
   * mid-to-chin vector. Example: a (80,100), b (120,100) and mid-to-chin (0,80) give (50,120).
   */
  private float[] computeEarPoint(float[] a, float[] b) {

    float abScale = 0.4f;
    float cMix = 0.7f;
    float dChinSkew = 0.25f;

    return new float[] {
                    b[0] + (a[0] - b[0]) / abScale * cMix + (chin[0] - mid[0]) * dChinSkew,
                    b[1] + (a[1] - b[1]) / abScale * cMix + (chin[1] - mid[1]) * dChinSkew
    };
  }

  public final void scale(float ratio) {
    scale(ratio, ratio);
  }

  /**
   * Scales every landmark in place, so repeated calls compound. width and height are rounded: 101
   * at ratio 0.5 becomes 51, because Math.round(50.5) is 51.
   */
  public final void scale(float ratioX, float ratioY) {
    for (float[] points : this.points) {
      points[0] *= ratioX;
      points[1] *= ratioY;
    }
    width = Math.round(width * ratioX);
    height = Math.round(height * ratioY);
  }

  @Override
  public String toString() {
    return "FaceParamsWrapper{" +
            "leftEye=" + Arrays.toString(leftEye) +
            ", rightEye=" + Arrays.toString(rightEye) +
            ", chin=" + Arrays.toString(chin) +
            ", mouth=" + Arrays.toString(mouth) +
            ", leftEar=" + Arrays.toString(leftEar) +
            ", rightEar=" + Arrays.toString(rightEar) +
            ", midEar=" + Arrays.toString(midEar) +
            ", nose=" + Arrays.toString(nose) +
            ", top=" + Arrays.toString(top) +
            ", mid=" + Arrays.toString(mid) +
            ", ellipseRight=" + Arrays.toString(ellipseRight) +
            ", ellipseLeft=" + Arrays.toString(ellipseLeft) +
            '}';
  }
}
