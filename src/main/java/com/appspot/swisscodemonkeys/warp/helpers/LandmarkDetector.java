/*
 * Finds a face in a bitmap and turns its landmark points into a WarpProto.Deformer. detect builds
 * a frame from the state's bitmap, hands it to the detector made once in the constructor, and
 * passes the entry at index 0 to buildFace. buildFace indexes the parts by key, needs both eye
 * landmarks, and fills the deformer from several points: the eye points, their distance and
 * midpoint, a mouth anchor, any ear points present, and a point set off from the eye line. The
 * geometry helpers are static and stateless; the detector is the only instance state.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import cmn.Log2;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.google.android.gms.i.b_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LandmarkDetector {

  private static final String TAG = "q";
  // Face detector
  private final com.google.android.gms.i.b.b detector;


  /**
   * Maps landmark keys to readable names. It is wrapped unmodifiable in the static block, so this
   * shared table cannot change after class load.
   */
  private static final Map<Integer, String> LANDMARK_NAMES;

  static {
    Map<Integer, String> lst = new HashMap<>();
    lst.put(4, "Left eye");
    lst.put(10, "Right eye");
    lst.put(1, "Left cheek");
    lst.put(7, "Right cheek");
    lst.put(3, "Left ear");
    lst.put(9, "Right ear");
    lst.put(2, "Left ear tip");
    lst.put(8, "Right ear tip");
    lst.put(5, "Left mouth");
    lst.put(11, "Right mouth");
    lst.put(0, "Bottom mouth");
    lst.put(6, "Nose base");
    LANDMARK_NAMES = Collections.unmodifiableMap(lst);
  }

  /**
   * Appends each part's name followed by ", ", so the result keeps a trailing separator. A key
   * missing from LANDMARK_NAMES adds "null, ", and an empty list gives an empty string.
   */
  private static String landmarkNames(final List<com.google.android.gms.i.b.c> list) {
    StringBuilder sb = new StringBuilder();
    for (com.google.android.gms.i.b.c item : list) {
      sb.append(LANDMARK_NAMES.get(item.b) + ", ");
    }
    return sb.toString();
  }

  public LandmarkDetector(Context context) {
    com.google.android.gms.i.b.b.a_2 fb = new com.google.android.gms.i.b.b.a_2(context.getApplicationContext());
    fb.f = 1;
    fb.e = false;
    fb.c = true;
    fb.b = 1;
    // The settings object only reads values from fb, so every assignment to fb above must come
    // before this copy.
    com.google.android.gms.i.b.a.a.e settings = new com.google.android.gms.i.b.a.a.e();
    settings.a = fb.f;
    settings.b = fb.b;
    settings.c_3 = fb.d;
    settings.d = fb.c;
    settings.e = fb.e;
    settings.f = fb.g;
    com.google.android.gms.i.b.a.a.c nativeDetector = new com.google.android.gms.i.b.a.a.c(fb.a, settings);
    detector = new com.google.android.gms.i.b.b(nativeDetector, (byte) 0);
  }


  /**
   * Gives the straight-line distance; for example, (0,0) and (3,4) give 5.
   */
  private static float distance(PointF p1, PointF p2) {
    return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
  }


  /**
   * Moves the midpoint of a and b along ab turned a quarter turn and scaled by divisor. For
   * a=(0,0), b=(10,0) and divisor 1.1: ab=(10,0), the offset is (0,11) and the midpoint is (5,0),
   * so the result is (5,11).
   */
  private static PointF perpendicularMidpoint(PointF a, PointF b, float divisor) {
    PointF ab = new PointF(b.x - a.x, b.y - a.y);
    PointF ba = new PointF(-ab.y * divisor, ab.x * divisor);
    PointF mid = midpoint(a, b);
    return new PointF(mid.x + ba.x, mid.y + ba.y);
  }

  /**
   * Tries the keys in order: the midpoint of keys 5 and 11, then the midpoint of keys 0 and 6,
   * then a point off the eye line at 1.1 times the eye distance.
   */
  private static PointF getMouthAnchor(Map<Integer, com.google.android.gms.i.b.c> parts, PointF left, PointF right) {
    boolean hasLeftMouth = parts.containsKey(5);
    boolean hasRightMouth = parts.containsKey(11);
    boolean hasBottomMouth = parts.containsKey(0);
    boolean hasNoseBase = parts.containsKey(6);


    if (hasLeftMouth && hasRightMouth) {
      PointF mouthLeft = parts.get(5).a;
      PointF mouthRight = parts.get(11).a;
      return midpoint(mouthLeft, mouthRight);
    }
    else if (hasBottomMouth && hasNoseBase) {
      PointF mouthBot = parts.get(0).a;
      PointF nose = parts.get(6).a;
      return midpoint(mouthBot, nose);
    }

    return perpendicularMidpoint(left, right, 1.1f);
  }

  // Midpoint of the first two points.
  private static PointF midpoint(PointF... ps) {
    Log2.check(true, null);

    float x = 0;
    float y = 0;
    // Only indexes 0 and 1 are read, so callers must pass at least two points; any extra points
    // are ignored.
    for (int i = 0; i < 2; i++) {
      PointF p = ps[i];
      x += p.x;
      y += p.y;
    }
    return new PointF(x / 2, y / 2);
  }

  private static Map<Integer, com.google.android.gms.i.b.c> indexLandmarks(List<com.google.android.gms.i.b.c> parts) {
    Map<Integer, com.google.android.gms.i.b.c> lookup = new HashMap<>();
    for (com.google.android.gms.i.b.c p : parts) {
      // If two parts share a key, the later part overwrites the earlier one.
      lookup.put(p.b, p);
    }
    return lookup;
  }


  private static WarpProto.Point2 buildPoint(PointF point) {
    return WarpProto.Point2.newBuilder().setX(point.x).setY(point.y).build();
  }

  private static WarpProto.Deformer buildFace(com.google.android.gms.i.b.a_2 face) {
    List<com.google.android.gms.i.b.c> parts = face.d;
    Map<Integer, com.google.android.gms.i.b.c> partMap = indexLandmarks(parts);
    new StringBuilder("landmarks: ").append(landmarkNames(parts));
    boolean hasLeftEye = partMap.containsKey(10);
    boolean hasRightEye = partMap.containsKey(4);


    // Both keys 10 and 4 are needed; if either is missing, no deformer is built.
    if (!hasLeftEye || !hasRightEye) {
      return null;
    }

    WarpProto.Deformer.Builder fb = WarpProto.Deformer.newBuilder();
    // coords of eyes
    PointF leftEye = partMap.get(10).a;
    PointF rightEye = partMap.get(4).a;

    boolean hasLeftear = partMap.containsKey(9);
    PointF leftEar = hasLeftear ? partMap.get(9).a : null;
    boolean hasRightear = partMap.containsKey(3);
    PointF rightEar = hasRightear ? partMap.get(3).a : null;
    new StringBuilder("leftEar: ").append(leftEar).append(", rightEar: ").append(rightEar);
    // Rejects the face unless the point under key 10 has a smaller x than the point under key 4.
    // The value Log2.check returns decides this.
    if (!Log2.check(leftEye.x < rightEye.x, null)) {
      return null;
    }

    fb.setCenter(buildPoint(leftEye));
    fb.setOrigin(buildPoint(rightEye));
    fb.setSpeed(distance(leftEye, rightEye));
    PointF mid = midpoint(leftEye, rightEye);
    fb.setMinFrame((int) mid.x);
    fb.setMaxFrame((int) mid.y);
    PointF landmark = getMouthAnchor(partMap, leftEye, rightEye);
    fb.setScale(buildPoint(landmark));
    // Ear points are optional, so shift and pivot stay unset when their key is missing.
    if (leftEar != null) {
      fb.setShift(buildPoint(leftEar));
    }
    if (rightEar != null) {
      fb.setPivot(buildPoint(rightEar));
    }
    // Uses the same construction as the mouth fallback, but at 1.85 times the eye distance.
    PointF pivot = perpendicularMidpoint(leftEye, rightEye, 1.85f);
    fb.setSkew(buildPoint(pivot));

    Log2.verify(face.b != 0, "face.getEulerY() is exactly 0. Was it really calculated?");
    fb.setAngle(face.b);
    fb.setScaleFactor(face.c);
    new StringBuilder("leftEye: ").append(leftEye).append(", rightEye: ").append(rightEye);
    new StringBuilder("mouth: ").append(landmark);
    new StringBuilder("eulerY: ").append(face.b).append(", eulerZ: ").append(face.c);

    return fb.build();
  }

  /**
   * Performs the face detection and returns a warp parameter object if successful, null otherwise
   *
   * @param state state holding the bitmap to search
   * @return the parameters of the first detected face, or null
   */
  public final WarpProto.Deformer detect(FaceDetectionRunner.DetectionState state) {
    b_2 nomarkFrame = new b_2.a_2().a(state.bitmap).a();
    SparseArray faces = detector.a(nomarkFrame);

    if (faces.size() == 0) {
      return null;
    }
    new StringBuilder("faces detected: ").append(faces.size());
    Log2.verify(faces.size() == 1, "faces.size is " + faces.size());
    // Only the entry at index 0 becomes a deformer; any other faces are ignored.
    return buildFace((com.google.android.gms.i.b.a_2) faces.valueAt(0));
  }
}
