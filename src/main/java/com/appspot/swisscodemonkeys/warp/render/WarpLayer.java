/*
 * Represents one effect placed on a face: its Effect, a start and end Transform, an alpha range
 * and an optional extra matrix. A layer is built either from an EffectKey, with alpha 0 to 255, or
 * from a Clip message, and toProto writes the same fields back out. prepare forwards to the effect
 * and must come before draw. draw rebuilds currentMatrix from the transforms, the target matrix
 * and the optional layerMatrix, then calls the effect at t = 1.
 */
package com.appspot.swisscodemonkeys.warp.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.helpers.EffectKey;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Bounds;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Clip;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.FloatVector;

import java.util.ArrayList;
import java.util.List;

public class WarpLayer {
  public static interface Transform {
    public Matrix getMatrix();
    public Matrix interpolate(Transform end, float t);
    public Bounds toProto();
  }

  /**
   * The effects in this package load or compute their resources in prepare and use them in draw.
   */
  public static interface Effect {
    public void prepare(Bitmap sourceBitmap, Bitmap targetBitmap, FaceParams outFaceParams,
        Matrix frameToTargetCoordsMatrix, WarpLayer layer, Context context);

    public void draw(Canvas canvas, float t,
        Matrix frameToTargetCoordsMatrix, Matrix transformMatrix, Bitmap outputBitmap,
        int[] rgbBuffer, Bitmap sourceBitmap, WarpLayer layer);
  }

  private Matrix layerMatrix = null;
  private float offsetX = 0f, offsetY = 0f, extraScale = 1f, extraRotation = 0f;

  private static final String TAG = "d";

  private static final Matrix IDENTITY = new Matrix();

  private int alphaFrom, alphaTo;

  private Effect effect;
  private EffectKey settings;
  // Updated in prepare() and draw().
  private Matrix currentMatrix;

  private WarpProto.Weight shapeProto;

  private Transform startTransform, endTransform;

  private final Context context;

  /**
   * Stores rotation in degrees, x, y and scale; Bounds carries them in its bottom, left, top and
   * right fields respectively, both when read here and in toProto.
   */
  public final static class TransformState implements Transform {
    private float rotation = 0, x = 0, y = 0, scale = 1;

    public TransformState() {
      initMatrices();
    }

    public TransformState(Bounds bp) {
      rotation = bp.bottom_;
      x = bp.left_;
      y = bp.top_;
      scale = bp.right_;
      initMatrices();
    }

    private static float lerp(float x, float y, float t) {
      return x * (1f-t) + y * t;
    }

    /**
     * m1 applies scale, then rotation about the origin, then translation; m2 is scratch that
     * interpolate overwrites and returns on every call.
     */
    private void initMatrices() {
      m1 = new Matrix();
      m1.setScale(scale, scale);
      m1.postRotate(this.rotation);
      m1.postTranslate(x, y);

      m2 = new Matrix();
    }

    private Matrix m1;
    private Matrix m2;

    @Override
    public Matrix getMatrix() {
      return m1;
    }

    @Override
    public Matrix interpolate(Transform to, float t) {
      // Throws ClassCastException unless the end transform is a TransformState.
      TransformState end = (TransformState) to;
      // Always interpolates fully to the end state.
      float rot = lerp(this.rotation, end.rotation, 1f);
      float newX = lerp(this.x, end.x, 1f);
      float newY = lerp(this.y, end.y, 1f);
      float newScale = lerp(this.scale, end.scale, 1f);

      m2.setScale(newScale, newScale);
      m2.postRotate(rot);
      m2.postTranslate(newX, newY);

      return m2;
    }

    @Override
    public Bounds toProto() {
      Bounds.Builder bounds = Bounds.newBuilder();
      bounds.setBottom(rotation);
      bounds.setLeft(x);
      bounds.setTop(y);
      bounds.setRight(scale);
      return bounds.build();
    }

  }


  public WarpLayer(EffectKey settings, Transform startBounds, Transform endBounds, Context ctx) {
    this.settings = settings;
    effect = settings.effect;
    this.context = ctx.getApplicationContext();

    this.startTransform = startBounds;
    this.endTransform = endBounds;
    this.alphaFrom = 0;
    this.alphaTo = 255;
    initMatrix();
  }

  public WarpLayer(Clip source, Context ctx) {
    this.context = ctx;
    this.alphaFrom = source.startFrame_;
    this.alphaTo = source.endFrame_;
    this.startTransform = new TransformState(source.getStartBounds());
    this.endTransform = new TransformState(source.getEndBounds());

    this.settings = WarpApplication.findEntry(source.tag_);
    effect = settings.effect;

    // Bits 32 and 64 gate the optional weight and color fields, which toProto writes back only
    // when they are present.
    if ((source.bitField0_ & 32) == 32) {
      shapeProto = source.getWeight();
    }
    if ((source.bitField0_ & 64) == 64) {
      // Reads nine values into layerMatrix and the x, y, z and w components into offsetX, offsetY,
      // extraScale and extraRotation.
      layerMatrix = new Matrix();
      float[] values = new float[9];
      for (int i=0; i<values.length; ++i) {
        values[i] = source.getColor().values_.get(i);
      }
      layerMatrix.setValues(values);
      offsetX = source.getColor().x_;
      offsetY = source.getColor().y_;
      extraScale = source.getColor().z_;
      extraRotation = source.getColor().w_;
    }

    initMatrix();
  }

  /** Combines the layer transform with the given matrix. */
  private void updateMatrix(Matrix targetCoordsToBitmapCoordsMatrix) {
    // The layer transform is applied first and the given matrix after it.
    currentMatrix.set(computeMatrix());
    currentMatrix.postConcat(targetCoordsToBitmapCoordsMatrix);
  }

  private void initMatrix() {
    currentMatrix = new Matrix();
  }

  /**
   * Compares by reference: the same object returns its fixed matrix, otherwise the result is the
   * start's scratch matrix from interpolate, which the next call overwrites.
   */
  private Matrix computeMatrix() {
    if (startTransform == endTransform) {
      return startTransform.getMatrix();
    } else {
      return startTransform.interpolate(endTransform, 1f);
    }
  }

  /**
   * Any clip whose construction throws is dropped, so the result can be shorter than the input and
   * indices need not match.
   */
  public static List<WarpLayer> createAll(List<Clip> list, Context ctx) {
    List<WarpLayer> xfrm = new ArrayList<WarpLayer>(list.size());
    for (Clip cc : list) {
      try {
        WarpLayer wl = new WarpLayer(cc, ctx);
        xfrm.add(wl);
      } catch (Exception e) {
      }
    }
    return xfrm;
  }


  /**
   * Linear in t between alphaFrom and alphaTo; with 0 and 255, t = 0.5 gives round(127.5) = 128.
   */
  public final int alphaAt(float t) {
    return Math.round(alphaFrom * (1f - t) + alphaTo * t);
  }

  public final Clip toProto() {
    Clip.Builder bb = Clip.newBuilder();
    bb.setStartFrame(this.alphaFrom);
    bb.setEndFrame(this.alphaTo);
    bb.setStartBounds(this.startTransform.toProto());
    bb.setEndBounds(this.endTransform.toProto());
    bb.setTag(this.settings.key);
    if (shapeProto != null) {
      bb.setWeight(shapeProto);
    }

    if (layerMatrix != null) {
      float[] values = new float[9];
      layerMatrix.getValues(values);
      FloatVector.Builder b = FloatVector.newBuilder();
      for (int i=0; i<values.length; ++i) {
        b.addValues(values[i]);
      }
      b.setX(offsetX);
      b.setY(offsetY);
      b.setZ(extraScale);
      b.setW(extraRotation);
      bb.setColor(b);
    }
    return bb.build();
  }

  /**
   * Must be called before draw().
   */
  public final void prepare(Bitmap sourceBitmap, Bitmap targetBitmap,
      FaceParams outFaceParams,
      Matrix frameToTargetCoordsMatrix) {
    effect.prepare(sourceBitmap, targetBitmap, outFaceParams, frameToTargetCoordsMatrix, this, context);
    // Sets currentMatrix after the effect has prepared; draw recomputes it in any case.
    updateMatrix(frameToTargetCoordsMatrix);
  }

  public final void draw(Canvas targetBitmapCanvas, Matrix targetCoordsToTargetBitmapCoordsMatrix,
      Bitmap sourceBitmap, int[] intBuffer, Bitmap targetBitmap) {
    // layerMatrix, when present, is applied last, after the target matrix.
    updateMatrix(targetCoordsToTargetBitmapCoordsMatrix);
    if (layerMatrix != null) {
      currentMatrix.postConcat(layerMatrix);
    }
    // Effects receive IDENTITY as their third matrix and currentMatrix as transformMatrix.
    effect.draw(targetBitmapCanvas, 1f, IDENTITY, currentMatrix, sourceBitmap, intBuffer,
        targetBitmap, this);
  }
}
