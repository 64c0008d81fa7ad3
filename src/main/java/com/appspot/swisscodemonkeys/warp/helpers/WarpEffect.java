package com.appspot.swisscodemonkeys.warp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cmn.Log2;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.WhirlAndPinch;
import com.appspot.swisscodemonkeys.image.effects.base.Effect;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Image with applied deformations.
 */
public class WarpEffect extends Effect {
  private static final String TAG = "o";

  private final WhirlAndPinch whirl = new WhirlAndPinch();
  public final List<WarpLayer> layers = new ArrayList<>();
  private boolean layersVisible = true;

  private FaceDetectionRunner faceDetector;

  /**
   * Face parameters of the current image.
   */
  protected FaceParams params;

  protected Matrix transform;

  /**
   * Displacement map of (dx, dy) pairs per pixel, in 16.16 fixed point.
   */
  private int[] displacement;
  public int[] offsets;

  public Bitmap resultBitmap;
  private Bitmap sourceBitmap;
  private int width;
  private int height;
  private float scale;


  public WarpEffect(String sourcePath, Context context, int falloffSize) {
    super(sourcePath);
    faceDetector = new FaceDetectionRunner(context);
    this.falloffSize = falloffSize;
    falloffTable = new float[this.falloffSize];
    transform = new Matrix();
    initFalloff();
  }

  public final int[] getDisplacement() {
    ensureDisplacement();
    return displacement;
  }

  public final Matrix getMatrix() {
    return transform;
  }

  public final void setSourceBitmap(Bitmap bitmap) {
    sourceBitmap = bitmap;
  }

  /**
   * Replaces the internal layers by the passed in list
   */
  public final void setLayers(List<WarpLayer> newLayers) {
    replaceLayers(newLayers);
  }


  /**
   * Drops the displacement map and, if requested, all layers
   */
  public final void reset(boolean clearLayers) {
    // The map is always dropped.
    if (clearLayers) {
      layers.clear();
    }
    displacement = null;
  }

  /**
   * Main initialisation method, could be called more than once.
   */
  public final void initBitmap(Bitmap bitmap, FaceParams faceParams, int[] displacementMap) {
    Log2.check(bitmap != null, "Bitmap must not be null in initBitmap");
    sourceBitmap = bitmap;
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    lastMode = null;

    // A map is accepted only if it has exactly two ints per pixel; otherwise layers and map are
    // dropped.
    if (displacementMap != null && displacementMap.length == width * height * 2) {
      displacement = displacementMap;
    } else {
      if (displacementMap != null) {
        Log2.fail("Illegal size of displacement map: " + displacementMap.length
                + " instead of " + width * height * 2);
      }
      reset(true);
    }

    resultBitmap = BitmapPool.getInstance().copy(bitmap);

    if (faceParams == null) {
      FaceDetectionRunner.DetectionState detectionState = new FaceDetectionRunner.DetectionState();
      faceDetector.detectFaces(detectionState, bitmap);
      params = new FaceParams(detectionState.faces);
    } else {
      // Face parameters from another resolution are scaled by the width ratio; aspect ratios must
      // agree within 1 percent.
      if (faceParams.width != width || faceParams.height != height) {
        // if param.maxX is = 0 something went wrong...
        Log2.check(faceParams.width != 0, "params.width == 0");
        float fw = width / (float) faceParams.width;
        float fh = height / (float) faceParams.height;
        double diff = fw / fh;
        if (diff < 0.99 || diff > 1.01) {
          String msg = "params: "
                  + faceParams.width + ", "
                  + faceParams.height
                  + ", bitmap: "
                  + sourceBitmap.getWidth() + ", "
                  + sourceBitmap.getHeight();

          Log2.fail("Bitmap ratio does not match ratio of face parameters");
        }
        faceParams.scale(fw);
      }
      params = faceParams;
    }

    // The transform needs params, and layers need the transform, so this order must stay.
    updateTransform();
    applyLayers();
  }

  /**
   * Prepares a layer for the current images, face parameters and transform
   *
   * @param layer the layer
   */
  public final void applyLayer(WarpLayer layer) {
    layer.prepare(sourceBitmap, resultBitmap, params, transform);
  }

  /**
   * Applies the current displacement map to a copy of the bitmap
   */
  @Override
  public final Bitmap apply(Bitmap bitmap) {
    Log2.check(bitmap != null, "Bitmap must not be null in apply effect");

    BitmapPool pool = BitmapPool.getInstance();
    Bitmap result = pool.copy(bitmap);
    resultBitmap = result;
    sourceBitmap = bitmap;
    width = bitmap.getWidth();
    height = bitmap.getHeight();

    // First use without initBitmap triggers face detection; this also replaces resultBitmap with
    // another copy.
    if (params == null) {
      initBitmap(bitmap, null, null);
    }

    if (displacement != null) {
      applyWarp(bitmap, result, bitmap.getWidth(), bitmap.getHeight(), displacement);
    } else {
      Canvas c = pool.getCanvas(result);
      c.drawBitmap(bitmap, 0, 0, null);
    }

    return result;
  }


  /**
   * Redraws the result bitmap from the source bitmap, the displacement map and the layers
   */
  public final void render() {
    renderOutput();
  }

  /**
   * Apply a deformation operation to an input image into an output image
   * This stretches the input image using a displacement grid into the output image.
   *
   * @param input      input bitmap
   * @param output     output bitmap, sized the same as input bitmap
   * @param width      input bitmap width
   * @param height     input bitmap height
   * @param warpFactor displacement map in 16.16 fixed point
   */
  private void applyWarp(Bitmap input, Bitmap output, int width, int height, int[] warpFactor) {
    whirl.apply(input, output, width, height, warpFactor);
    Canvas canvas = BitmapPool.getInstance().getCanvas(output);
    canvas.drawBitmap(output, new Rect(0, 0, 1, 1), new Rect(0, 0, 1, 1), null);
  }


  /**
   * Replace all layers by new given layers
   *
   * @param newLayers layers
   */
  private void replaceLayers(List<WarpLayer> newLayers) {
    layers.clear();
    if (newLayers != null) {
      layers.addAll(newLayers);
    }
    applyLayers();
  }


  private int lastWidth;
  private int lastHeight;
  private int lastRadius;
  private WarpProto.DeformType lastMode = null;

  private final int falloffSize;
  private final float[] falloffTable;

  private void initFalloff() {
    for (int i = 0; i < falloffSize; i++) {
      falloffTable[i] = (float) Math.pow(0.5 * (1 + Math.cos(Math.PI * Math.sqrt(i / (double) falloffSize))), 0.7);
    }
  }

  /**
   * Applies a deformation around a touch point to the displacement map.
   * <p/>
   * The affected square is clipped to the image, the per-pixel offsets for the
   * mode and radius are cached, and every affected pixel is combined with the
   * existing map before the result is copied back into it.
   */
  public final void applyDeformation(int xCurrent, int yCurrent,
                                     int dx, int dy,
                                     int delta, int radius,
                                     WarpProto.DeformType mode) {
    int[] touchMap = getDisplacement();
    int mw = width;
    int mh = height;

    float topScale;

    if (radius <= 0) {
      return;
    }

    // figure out affected rectangle
    BitmapPool pool = BitmapPool.getInstance();
    // Radius is clamped so the cached square and staging map, sized from falloffSize, always hold
    // it.
    radius = Math.min(falloffSize, radius);
    int left = xCurrent - radius;
    int right = xCurrent + radius;
    int top = yCurrent - radius;
    int bot = yCurrent + radius;

    // A square entirely outside the image would make the clipped range empty or inverted, so
    // nothing is written.
    if ((left >= mw) || (right < 0) || (top >= mh) || (bot < 0)) {
      // the touch was off-screen so skip it
      return;
    }

    left = Math.max(0, left);
    right = Math.min(mw - 1, right);
    top = Math.max(0, top);
    bot = Math.min(mh - 1, bot);

    // offsets must be relative to touch coordinates
    left -= xCurrent;
    right -= xCurrent;
    top -= yCurrent;
    bot -= yCurrent;

    // staging and offset maps are sized for the largest radius, two ints (x and y) per pixel
    int mapSize = (falloffSize * 2 + 1) * 2 * (falloffSize * 2 + 1);
    int[] stageMap = pool.getIntArray(mapSize);

    if (offsets == null) {
      offsets = pool.getIntArray(mapSize);
      lastMode = null;
    }

    float falloff[] = falloffTable;
    int[] debugBits = offsets;

    int originalWidth = width;
    // row length of the square around the touch point
    int stride = radius * 2 + 1;
    int pixelDiff = radius * radius;

    // Offsets are recomputed only when mode, image size or radius changed; otherwise the cached
    // square in offsets is reused.
    if (lastMode != mode || lastWidth != mw || lastHeight != mh || lastRadius != radius) {
      lastMode = mode;
      lastWidth = mw;
      lastHeight = mh;
      lastRadius = radius;
      int w = Math.min(radius, falloffSize);

      for (int y = -w; y <= w; y++) {
        for (int x = -w; x <= w; x++) {
          // Calculate distance from middle to point, normalized so that it scales for any radius
          int d = (x * x + y * y) * falloffSize / pixelDiff;
          // calc target index, main offset
          int center = (y + radius) * stride + x + radius;
          // Corners of the square lie outside the circle and get zero offsets, which the pixel
          // loop treats as untouched.
          if (d >= falloffSize) {
            // outside > clear value
            debugBits[center * 2] = 0;
            debugBits[center * 2 + 1] = 0;
            continue;
          }
          topScale = falloff[d];
          // scale up to 16 bits
          topScale *= 0x10000;
          // The falloff value becomes a 16.16 step of at most 0.1 pixel per unit of delta or
          // movement.
          topScale *= 0.1f;
          int xv, yv;
          switch (mode) {
            case DEFORM_GROW:
              xv = (int) (-topScale * x);
              yv = (int) (-topScale * y);
              break;
            case DEFORM_SHRINK:
              xv = (int) (topScale * x);
              yv = (int) (topScale * y);
              break;
            case DEFORM_SWIRL_CW:
              xv = (int) (topScale * y);
              yv = (int) (-topScale * x);
              break;
            case DEFORM_SWIRL_CCW:
              xv = (int) (-topScale * y);
              yv = (int) (topScale * x);
              break;
            case DEFORM_MOVE:
              xv = (int) topScale;
              yv = xv;
              break;
            case DEFORM_UNDO:
              // Undo stores a blend fraction, at most one half in 16.16, rather than a shift; it
              // is later used to shrink the existing map.
              xv = Math.min(0x10000, (int) (falloff[d] * 0x10000 * 0.5f));
              yv = Math.min(0x10000, (int) (falloff[d] * 0x10000 * 0.5f));
              break;
            default:
              xv = 0;
              yv = 0;
              break;
          }
          debugBits[center * 2] = xv;
          debugBits[center * 2 + 1] = yv;
        }
      }
    }

    // Calculate affected rectangle
    for (int y = top; y <= bot; y++) {
      for (int x = left; x <= right; x++) {
        // source x&y coords
        int ax = xCurrent + x;
        int ay = yCurrent + y;
        int position = ay * originalWidth + ax;
        int centerX = x + radius;
        int centerY = y + radius;
        int centerIndex = (centerY * stride + centerX) * 2;
        // get delta vector
        int dxv = debugBits[centerIndex];
        int dyv = debugBits[centerIndex + 1];
        // quick escape
        if (dxv == 0 && dyv == 0) {
          // pixel isn't used
          stageMap[centerIndex] = touchMap[position * 2];
          stageMap[centerIndex + 1] = touchMap[position * 2 + 1];
          continue;
        }

        // scale the offsets by the movement or by the strength of the touch
        if (mode == WarpProto.DeformType.DEFORM_MOVE) {
          dxv *= dx;
          dyv *= dy;
        } else if (mode != WarpProto.DeformType.DEFORM_UNDO) {
          dxv *= delta;
          dyv *= delta;
        }
        int newX;
        int newY;
        if (mode == WarpProto.DeformType.DEFORM_UNDO) {
          // Undo multiplies the stored vector by 1 minus the fraction, so repeated strokes decay
          // it toward zero.
          float factor = 1.0f - dxv / 65536.0f;
          newX = (int) (touchMap[position * 2] * factor);
          newY = (int) (touchMap[position * 2 + 1] * factor);
        } else {
          // soften the effect near the image borders
          float scale = 1.0f;
          // Within a fifth of the radius from any border the shift fades linearly to zero at the
          // edge.
          float offset = (radius * 0.2f);
          if (ax < offset) {
            scale = ax / offset;
          }
          if (ay < offset && ay / offset < scale) {
            scale = ay / offset;
          }
          if (mw - x - xCurrent - 1 < offset && ((mw - x - xCurrent - 1) / offset) < scale) {
            scale = (mw - x - xCurrent - 1) / offset;
          }
          if (mh - y - yCurrent - 1 < offset && ((mh - y - yCurrent - 1) / offset) < scale) {
            scale = (mh - y - yCurrent - 1) / offset;
          }

          int shiftX = (int) (dxv * scale);
          int shiftY = (int) (dyv * scale);

          // sample the existing map at the shifted position, so deformations accumulate
          int sampleX = (ax << 16) + shiftX;
          int sampleY = (ay << 16) + shiftY;
          int baseX;
          int baseY;
          // Sampling stops one pixel short of the right and bottom edges so the +2 and below
          // entries stay inside the array.
          if (sampleX >= 0 && sampleX < ((mw - 1) << 16) && sampleY >= 0 && sampleY < ((mh - 1) << 16)) {
            // Weight by fractional residual, normalized to range [0,1]
            float xSub = (shiftX & 0xffff) / 65536.0f;
            float ySub = (shiftY & 0xffff) / 65536.0f;

            int sampleOffset = ((sampleY >> 16) * mw + (sampleX >> 16)) * 2;
            int belowOffset = mw * 2 + sampleOffset;
            // bilinear interpolation of the four surrounding entries
            float topX = touchMap[sampleOffset] + (touchMap[sampleOffset + 2] - touchMap[sampleOffset]) * xSub;
            float bottomX = touchMap[belowOffset] + (touchMap[belowOffset + 2] - touchMap[belowOffset]) * xSub;
            float topY = touchMap[sampleOffset + 1] + (touchMap[sampleOffset + 3] - touchMap[sampleOffset + 1]) * xSub;
            float bottomY = touchMap[belowOffset + 1] + (touchMap[belowOffset + 3] - touchMap[belowOffset + 1]) * xSub;
            baseX = (int) (topX + (bottomX - topX) * ySub);
            baseY = (int) (topY + ySub * (bottomY - topY));
          } else {
            baseY = 0;
            baseX = 0;
          }
          // Apply new deform
          newX = baseX + shiftX;
          newY = baseY + shiftY;
        }

        // keep the target inside the image
        int ax2 = (newX >> 16) + xCurrent + x;
        if (ax2 < 0) {
          newX = ((-xCurrent) - x) << 16;
        } else if (ax2 >= mw) {
          newX = ((mw - 1 - xCurrent) - x) << 16;
        }
        int ay2 = (newY >> 16) + yCurrent + y;
        if (ay2 < 0) {
          newY = ((-yCurrent) - y) << 16;
        } else if (ay2 >= mh) {
          newY = ((mh - 1 - yCurrent) - y) << 16;
        }

        stageMap[centerIndex] = newX;
        stageMap[centerIndex + 1] = newY;
      }
    }

    // copy back to map
    for (int y = top; y <= bot; y++) {
      System.arraycopy(stageMap, ((y + radius) * stride + left + radius) * 2,
              touchMap, (xCurrent + left + (y + yCurrent) * mw) * 2, (right - left + 1) * 2);
    }

    pool.freeIntArray(stageMap);
  }

  // Prepares every layer for the current image.
  private void applyLayers() {
    for (WarpLayer layer : layers) {
      applyLayer(layer);
    }
  }

  protected void updateTransform() {
    int num = 4;
    float[] p1 = new float[num * 2];
    float[] p2 = new float[num * 2];

    FaceParams sp = new FaceParams(DefaultParams.defaultParams);

    p1[0] = sp.leftEye[0];
    p1[1] = sp.leftEye[1];
    p1[2] = sp.rightEye[0];
    p1[3] = sp.rightEye[1];
    p1[4] = sp.chin[0];
    p1[5] = sp.chin[1];
    p1[6] = sp.nose[0];
    p1[7] = sp.nose[1];

    p2[0] = params.leftEye[0];
    p2[1] = params.leftEye[1];
    p2[2] = params.rightEye[0];
    p2[3] = params.rightEye[1];
    p2[4] = params.chin[0];
    p2[5] = params.chin[1];
    p2[6] = params.nose[0];
    p2[7] = params.nose[1];

    // only the first three point pairs are used
    transform.setPolyToPoly(p1, 0, p2, 0, 3);
  }

  private void renderOutput() {
    scale = 1.0f;
    Canvas cc = BitmapPool.getInstance().getCanvas(resultBitmap);

    if (displacement != null) {
      applyWarp(sourceBitmap, resultBitmap, width, height, displacement);
    } else {
      cc.drawBitmap(sourceBitmap, 0, 0, null);
    }

    if (layersVisible) {
      for (WarpLayer layer : layers) {
        layer.draw(cc, transform, sourceBitmap, displacement, resultBitmap);
      }
    }
  }


  private void ensureDisplacement() {
    // The map is reallocated and zeroed whenever the image size changed, discarding earlier
    // deformations.
    if (displacement == null || displacement.length != width * 2 * height) {
      displacement = null;
      displacement = BitmapPool.getInstance().getIntArray(width * 2 * height);
      Arrays.fill(displacement, 0);
    }
  }


}
