/*
 * Builds a skin-tinted shine overlay once in prepare and stamps it onto the output in draw.
 * prepare decodes the texture resource and maps default-face sample points into the source bitmap
 * through baseMatrix. From those pixels it derives a horizontal color gradient, a vertical
 * highlight, a corner radial glow and a noise strength. These are composited through the texture's
 * alpha into a pooled shineBitmap, which draw wraps in a BitmapShader positioned by the incoming
 * matrix and inverseMatrix. The sample arrays, shaders, width and height are fields filled in
 * prepare, so prepare must run before draw.
 */
package com.appspot.swisscodemonkeys.warp.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.warp.geom.Quad;
import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpTransform;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class ShineRenderer implements WarpLayer.Effect {

  private static final String TAG = "a";

  private final int resId;

  // Vertical offsets of the five sampling points, relative to the face height:
  // side, halfway, center, halfway, side.
  static final class RelativeVerticalPosition {
    public final float center, halfway, side;

    public RelativeVerticalPosition(float center, float halfway, float side) {
      this.side = side;
      this.halfway = halfway;
      this.center = center;
    }

    /**
     * Mirrors the five sample indices around the middle one; any index outside 0 to 4 throws.
     */
    public final float valueAt(int i) {
      switch (i) {
        case 0:
        case 4:
          return side;
        case 1:
        case 3:
          return halfway;
        case 2:
          return center;
        default:
          throw new IndexOutOfBoundsException("bad idx: " + i);
      }
    }

    @Override
    public final String toString() {
      return "RelativeVerticalPosition{"
          + "center=" + center
          + ", halfway=" + halfway
          + ", side=" + side + "}";
    }
  }

  private static final RelativeVerticalPosition DEFAULT_POSITION =
      new RelativeVerticalPosition(0.45f, 0.45f, 0.45f);

  // The two sampling rows; for each sample the brighter color of both rows is kept.
  private static final RelativeVerticalPosition[] POSITIONS = {
      new RelativeVerticalPosition(-0.30f, -0.37f, -0.52f),
      new RelativeVerticalPosition(-0.34f, -0.44f, -0.54f)
  };

  private final Random random;

  private Bitmap shineBitmap;

  // Scratch rectangle used when drawing the shine.
  private RectF bounds = new RectF();

  // Used by the brightnessOf method.
  float[] hsv = new float[3];

  private int width;
  private int height;

  private final Matrix inverseMatrix;

  private final Matrix shaderMatrix;
  private final Matrix baseMatrix;

  private Paint paint;
  private Shader textureShader;
  // Horizontal gradient through the sampled skin colors.
  private Shader gradientShader;
  private Shader highlightShader;
  private Shader radialShader;
  private Quad sourceRegion;

  private float[] buffer = new float[66];
  private float[] gradientPositions;
  private int[] gradientColors;
  private int[] sampleColors;

  public ShineRenderer(int resId) {
    this.resId = resId;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setColor(0xFF000000);
    paint.setStyle(Paint.Style.FILL);
    random = new Random();
    inverseMatrix = new Matrix();
    shaderMatrix = new Matrix();
    baseMatrix = new Matrix();
  }

  /**
   * Returns the HSV value component, from 0 to 1, writing through the shared hsv scratch array.
   */
  private float brightnessOf(int color) {
    Color.colorToHSV(color, hsv);
    return hsv[2];
  }

  /**
   * Sums, over the 200 window points, the brightness difference between each mapped source pixel
   * and the pixel one to its left, so the result lies between 0 and 200 and grows with fine
   * detail.
   */
  private float measureContrast(Bitmap bitmap, Matrix m) {
    WarpProto.Deformer defaultSettings = DefaultParams.defaultParams;
    float[] point = new float[2];
    RectF box = new RectF();
    // Samples a 20 by 10 pixel window in default-face coordinates, centered at minFrame
    // horizontally and 0.45 of the chin-to-maxFrame span above maxFrame.
    box.left = defaultSettings.minFrame_ - 10;
    box.right = defaultSettings.minFrame_ + 10;

    float offsetY = (defaultSettings.steps_ - defaultSettings.maxFrame_) * 0.45f;
    box.top = defaultSettings.maxFrame_ - offsetY - 5;
    box.bottom = defaultSettings.maxFrame_ - offsetY + 5;

    float totalContrast = 0f;
    for (float xx = box.left; xx < box.right; xx += 1) {
      for (float yy = box.top; yy < box.bottom; yy += 1) {
        // Points that map outside the bitmap make getPixel throw; such points are skipped and add
        // nothing.
        try {
          point[0] = xx;
          point[1] = yy;
          m.mapPoints(point);
          int col1a = bitmap.getPixel(Math.round(point[0]), Math.round(point[1]));
          int col2a = bitmap.getPixel(Math.round(point[0] - 1), Math.round(point[1]));
          totalContrast += Math.abs(brightnessOf(col1a) - brightnessOf(col2a));
        } catch (Exception ignored) {
        }
      }
    }
    return totalContrast;
  }

  /**
   * Averages the 2 by 2 block with corners (cx - 1, cy - 1) and (cx, cy), counting only in-bounds
   * pixels, using integer division per channel, e.g. red values 100 and 201 give 150. Alpha is
   * dropped, so any non-zero result is opaque.
   */
  private static int averageColor(Bitmap bitmap, int cx, int cy) {
    int r = 0, g = 0, b = 0;
    int divisors = 0;
    for (int x = cx - 1; x < cx + 1; x++) {
      for (int y = cy - 1; y < cy + 1; y++) {
        if (ShareHelper.isInBounds(x, y, bitmap)) {
          int color = bitmap.getPixel(x, y);
          r += 0xff & (color >> 16);
          g += 0xff & (color >> 8);
          b += 0xff & (color >> 0);
          divisors++;
        }
      }
    }
    if (divisors == 0) {
      // No sampled pixel lies inside the bitmap.
      return 0;
    }
    return Color.rgb(r / divisors, g / divisors, b / divisors);
  }

  /**
   * Sorts a boxed copy of the colors by brightness and returns the one at index floor(q * length);
   * with 33 colors, q = 0.60 picks index 19. q must stay below 1 and colors must not be empty.
   */
  private int percentileColor(int[] colors, float q) {
    ArrayList<Integer> cs = new ArrayList<Integer>();
    for (int c : colors) {
      cs.add(c);
    }
    Collections.sort(cs, new Comparator<Integer>() {
      @Override public final int compare(Integer a, Integer b) {
        return Float.compare(brightnessOf(a), brightnessOf(b));
      }
    });

    return cs.get((int) Math.floor(q * colors.length));
  }

  /**
   * Fills shineBitmap in two passes: first the composed shaders over the whole rectangle, then
   * per-pixel noise whose strength falls as contrast falls.
   */
  private void drawShine(float contrast) {
    Canvas canvas = BitmapPool.getInstance().getCanvas(shineBitmap);
    paint.setAlpha(255);
    bounds.left = 0f;
    bounds.top = 0f;
    bounds.right = width;
    bounds.bottom = height;

    // gradientShader is the destination and textureShader the source of the inner DST_ATOP, so the
    // result takes the texture's alpha with the opaque gradient colors inside it; the two SRC_ATOP
    // layers then tint it without changing that alpha.
    Shader combinedShader =
        new ComposeShader(
            new ComposeShader(
                new ComposeShader(gradientShader, textureShader, PorterDuff.Mode.DST_ATOP),
                highlightShader,
                PorterDuff.Mode.SRC_ATOP),
            radialShader,
            PorterDuff.Mode.SRC_ATOP);
    paint.setShader(combinedShader);
    canvas.drawRect(bounds, paint);
    // Lower contrast gives fainter, steadier noise: contrast 0.5 gives alpha 4 and a 5 percent
    // flip chance per pixel, 1.5 gives 6 and 10 percent, and 2 or more gives 10 and 20 percent.
    int textureAlpha = 10;
    if (contrast < 1f) {
      textureAlpha = 4;
    } else if (contrast < 2f) {
      textureAlpha = 6;
    }
    final float onProb = contrast < 1f ? 0.95f : contrast < 2f ? 0.9f : 0.8f;

    Paint noisePaint = new Paint();
    noisePaint.setStrokeWidth(1.0f);
    noisePaint.setAntiAlias(true);
    noisePaint.setARGB(textureAlpha, 255, 255, 255);

    // Runs once; on starts at a random state and carries over from pixel to pixel, so the noise
    // forms runs of white or black along each row and across row ends.
    for (int nn=0; nn<=0; ++nn) {
      boolean on = random.nextBoolean();

      for (int y=0; y < shineBitmap.getHeight(); ++y) {
        for (int x=0; x < shineBitmap.getWidth(); ++x) {

          if (random.nextFloat() > onProb) {
            on = !on;
          }

          // aa holds only the alpha byte, read before the point is drawn so that it can be put
          // back afterwards.
          int aa = 0xff000000 & shineBitmap.getPixel(x, y);
          // Scales the noise by the pixel's own alpha, so transparent areas get none: textureAlpha
          // 10 at pixel alpha 128 gives round(5.02) = 5.
          int noiseAlpha = Math.round(textureAlpha * Color.alpha(aa)/255f);
          int intensity = on?255:0;
          noisePaint.setARGB(noiseAlpha, intensity, intensity, intensity);
          canvas.drawPoint(x, y, noisePaint);
          // Restore the original alpha of the pixel after drawing the noise.
          int bb = 0x00ffffff & shineBitmap.getPixel(x, y);
          shineBitmap.setPixel(x, y, aa | bb);
        }
      }
    }

  }

  /**
   * Fills sampleColors and gradientPositions with 33 entries each. It places five anchor points
   * across the texture width at the heights given by rawSampleDeltas, then takes 8 evenly spaced
   * samples per gap, plus the final anchor. Each sample is mapped through m into the source bitmap
   * and averaged there.
   */
  private void computeSamples(Bitmap bitmap, Matrix m, RelativeVerticalPosition rawSampleDeltas) {
    FaceParams faceParams = new FaceParams(DefaultParams.defaultParams);
    // First, spread five helper points across the texture width around the face center.
    float lx = faceParams.mid[0] - width / 2;
    float lighterAxisStartSampleX = lx;
    float lighterAxisStartSampleY = faceParams.mid[1];
    float lighterAxisEndSampleX = faceParams.mid[0] + width / 2;
    // A value v from rawSampleDeltas puts the anchor at mid.y + v * (mid.y - top.y), so v = -1
    // reaches the top point's height and -0.30 lies 30 percent of the way there.
    float deltaY = lighterAxisStartSampleY - faceParams.top[1];
    float[] sampleDeltas = new float[5 * 2];
    float[] xforms = new float[2];
    for (int i = 0; i < 5; i++) {
      sampleDeltas[i * 2] =
          i * ((lighterAxisEndSampleX - lighterAxisStartSampleX) / 4f) + lighterAxisStartSampleX;
      sampleDeltas[i * 2 + 1] =
          Math.round(rawSampleDeltas.valueAt(i) * deltaY + lighterAxisStartSampleY);
    }

    sampleColors = new int[(5 - 1) * 8 + 1];
    gradientPositions = new float[(5 - 1) * 8 + 1];
    // Now that we have the deltas, we compute the sampling lines.
    for (int segment = 0; segment < 5 - 1; segment++) {
        float ssx = sampleDeltas[segment * 2];
        float ssy = sampleDeltas[segment * 2 + 1];
        float sex = sampleDeltas[(segment + 1) * 2];
        float sey = sampleDeltas[(segment + 1) * 2 + 1];
        // We turn the helper points into actual gradient samples, with 8 points per segment, except
        // the last.
        int samplesInThisSegment = (segment == 5 - 2 ? 8 + 1 : 8);
        // First, we compute the position of each sample
        for (int i = 0; i < samplesInThisSegment; i++) {
          float t = i / 8f;
          float xx = (sex - ssx) * t + ssx;
          float yy = (sey - ssy) * t + ssy;
          int sampleIdx = segment * 8 + i;
          // Positions run from 0 to 1 in steps of 1/32; for example, segment 2 with i = 4 is index
          // 20, at 0.625.
          gradientPositions[segment * 8 + i] = sampleIdx / (float) (8 * (5 - 1));

          xforms[0] = xx;
          xforms[1] = yy;
          m.mapPoints(xforms);
          int samplexx = Math.round(xforms[0]);
          int sampleyy = Math.round(xforms[1]);

          int color = averageColor(bitmap, samplexx, sampleyy);

          sampleColors[segment * 8 + i] = color;
        }
    }
  }

  /**
   * Compares the mean brightness of the first 16 samples with that of the last 17 (33 / 2 = 16
   * splits them), returning true when the right part is brighter.
   */
  private boolean isLightOnRight() {
    float right = 0f;
    float left = 0f;
    int leftCount = 0;
    for (int i=0; i<sampleColors.length/2; ++i) {
      left += brightnessOf(sampleColors[i]);
      leftCount++;
    }
    left /= leftCount;

    int rightCount = 0;
    for (int i=sampleColors.length/2; i<sampleColors.length; ++i) {
      right += brightnessOf(sampleColors[i]);
      rightCount++;
    }
    right /= rightCount;

    return left < right;
  }

  /**
   * Samples row POSITIONS[1] first and keeps it as gloss, then samples row POSITIONS[0] into
   * sampleColors, keeping the brighter color per index in sampleColors. gloss is then reused as
   * output: each interior entry becomes the brightest of its index and both neighbours. Only
   * sampleColors is read in that step, so one widening does not feed the next, and the result
   * becomes gradientColors.
   */
  private void computeColors(Bitmap bitmap, Matrix m) {
    computeSamples(bitmap, m, POSITIONS[1]);
    int[] gloss = Arrays.copyOf(sampleColors, sampleColors.length);
    computeSamples(bitmap, m, POSITIONS[0]);

    for (int i=0; i<sampleColors.length; ++i) {
      if (brightnessOf(gloss[i]) > brightnessOf(sampleColors[i])) {
        sampleColors[i] = gloss[i];
      }
    }

    for (int i=1; i<sampleColors.length-1; ++i) {
      int brightest = i;
      for (int j = i-1; j<=i+1; ++j) {
        if (j == i) continue;
        if (brightnessOf(sampleColors[j]) > brightnessOf(sampleColors[brightest])) {
          brightest = j;
        }
      }
      gloss[i] = sampleColors[brightest];
    }

    gradientColors = gloss;
  }


  @Override
  public final void prepare(Bitmap sourceBitmap, Bitmap outTargetBitmap, FaceParams outFaceParams, Matrix frameToTargetCoordsMatrix, WarpLayer layer, Context context) {
    Bitmap textureBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    Matrix m = baseMatrix;
    // baseMatrix is filled from outFaceParams and the default face, and both sampling steps then
    // use it to map default-face points to source bitmap pixels.
    new WarpTransform(outFaceParams).applyTo(m, new FaceParams(DefaultParams.defaultParams));

    // width and height must be set before computeColors, which spaces its anchors across the
    // texture width.
    width = textureBitmap.getWidth();
    height = textureBitmap.getHeight();
    if (sourceRegion == null) {
      sourceRegion = new Quad(new RectF(0, 0, width, height));
    }

    textureShader = new BitmapShader(textureBitmap,
        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    computeColors(sourceBitmap, m);
    float contrast = measureContrast(sourceBitmap, m);

    gradientShader = new LinearGradient(
        0, 0, width, 0,
        gradientColors, gradientPositions, Shader.TileMode.CLAMP);

    // Top-to-bottom highlight from the median sample color to the 60th percentile, held from 30 to
    // 35 percent of the height, then fading to that same color with zero alpha at 80 percent.
    int highlightColor = percentileColor(sampleColors, 0.60f);
    int[] highlightColors = new int[]{
        percentileColor(sampleColors, 0.50f),
        highlightColor,
        highlightColor,

        0x00ffffff & highlightColor };
    float[] highlightPositions = new float[] { 0.0f, 0.3f, 0.35f, 0.80f };
    highlightShader = new LinearGradient(0,0,0,height, highlightColors, highlightPositions, Shader.TileMode.CLAMP);

    // The glow sits 55 pixels in from whichever edge the brighter part of the samples is on.
    float cx = isLightOnRight() ? width-55 : 55;

    // Radius 100 around (cx, 30), going from white at alpha 0xaa to a transparent copy of the 95th
    // percentile color.
    radialShader = new RadialGradient(cx, 30, 100,
      0xaaffffff, 0x00ffffff & percentileColor(sampleColors, 0.95f), Shader.TileMode.CLAMP);

    shineBitmap = BitmapPool.getInstance().getBitmap(width, height);
    drawShine(contrast);

    // inverseMatrix undoes frameToTargetCoordsMatrix and then applies baseMatrix; draw appends it
    // to the incoming matrix.
    frameToTargetCoordsMatrix.invert(inverseMatrix);
    inverseMatrix.postConcat(m);
  }

  @Override
  public final void draw(Canvas canvas, float t, Matrix frameToTargetCoords, Matrix transformMatrix, Bitmap outputBitmap, int[] rgbBuffer, Bitmap sourceBitmap, WarpLayer layer) {
    // Map the prepared shine bitmap into the target, undoing the matrix used in prepare().
    shaderMatrix.set(transformMatrix);
    shaderMatrix.postConcat(inverseMatrix);

    Shader shader = new BitmapShader(shineBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(shaderMatrix);
    paint.setShader(shader);
    paint.setAlpha(layer.alphaAt(t));
    // mapRect gives the axis-aligned box around the transformed texture rectangle, and drawing
    // only that box limits how far the clamped edge pixels of the shader reach.
    bounds.set(0, 0, width, height);
    shaderMatrix.mapRect(bounds);
    canvas.drawRect(bounds, paint);

  }

}
