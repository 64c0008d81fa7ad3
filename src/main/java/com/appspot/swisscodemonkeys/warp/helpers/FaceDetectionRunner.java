/*
 * Detects faces by first copying the input into a reusable RGB_565 bitmap held in a
 * DetectionState. It tries LandmarkDetector first and uses FaceFinder when that returns null or
 * throws. Each stage's outcome, and the combined outcome, is sent as a Tracker event. The result,
 * or a default Deformer when both fail, is stored in the state, stamped with the copy's width and
 * height.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import adprovider.Tracker;

public class FaceDetectionRunner {
  private static final String TAG = "i";
  /**
   * Used to draw the source bitmap into the copy; its text settings do not affect that draw.
   */
  private final Paint labelPaint = new Paint();

  private final FaceFinder oldDetector = new FaceFinder();
  private final LandmarkDetector newDetector;


  public FaceDetectionRunner(Context context) {
    newDetector = new LandmarkDetector(context);
    labelPaint.setColor(0xFFFFFFFF);
    labelPaint.setTextSize(9);
    labelPaint.setStrokeWidth(4);
  }

  private static void logDetection(String algorithm, boolean success) {
    String result = success ? "success" : "failed";
    Tracker.sendEvent("faceDetection", algorithm, result, 1L);
  }

  /**
   * Starts with the default Deformer and usingFallback true, and detectFaces overwrites all three
   * fields. The bitmap is kept and reused across calls.
   */
  public final static class DetectionState {
    public WarpProto.Deformer faces;

    public Bitmap bitmap;

    public boolean usingFallback;

    public DetectionState() {
      faces = WarpProto.Deformer.getDefaultInstance();
      usingFallback = true;
    }
  }

  private void renderInto(DetectionState state, Bitmap sourceBitmap) {
    // A new bitmap is made only when there is none or the size changed; otherwise the old copy is
    // overwritten in place.
    if (state.bitmap == null || state.bitmap.getWidth() != sourceBitmap.getWidth() || state.bitmap.getHeight() != sourceBitmap.getHeight()) {
      try {
        state.bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
      } catch (OutOfMemoryError e) {
        // Grow the heap with a temporary allocation, then retry.
        int[] temp = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
        state.bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
      }
    }
    Canvas canvas = BitmapPool.getInstance().getCanvas(state.bitmap);
    canvas.drawBitmap(sourceBitmap, 0, 0, labelPaint);
  }

  /**
   * Run the face detectors on a copy of the given bitmap and store the result in the given state.
   */
  public final void detectFaces(DetectionState state, Bitmap bitmap) {
    renderInto(state, bitmap);
    WarpProto.Deformer faces = null;

    try {
      faces = newDetector.detect(state);
      logDetection("newFaceDetector", faces != null);
    } catch (RuntimeException e) {
      // Fall back to the old detector below.
    }

    // Reached when the new detector returned null or threw; a throw sends no event for the new
    // detector.
    if (faces == null) {
      faces = oldDetector.detect(state);
      logDetection("oldFaceDetector", faces != null);
    }

    logDetection("combined", faces != null);
    // usingFallback is set to true when both detectors fail, and a default instance is used.
    if (faces == null) {
      faces = WarpProto.Deformer.getDefaultInstance();
      state.usingFallback = true;
    } else {
      state.usingFallback = false;
    }

    // spacing and count are replaced by the copy's width and height, also when the default
    // instance is used.
    state.faces = faces.toBuilder().setSpacing(state.bitmap.getWidth()).setCount(state.bitmap.getHeight()).build();
  }
}
