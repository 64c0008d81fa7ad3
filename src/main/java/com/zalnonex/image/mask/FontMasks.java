package com.zalnonex.image.mask;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;

import cmn.Log2;
import com.zalnonex.image.brush.BrushProto;

import java.util.Map;

/**
 * The masks used to render fonts
 */
public class FontMasks {
  /**
   * Log tag used by this class.
   */
  private static final String TAG = "a";
  /**
   * The shared instance
   */
  private static FontMasks instance;
  /**
   * The mask images per brush type
   */
  public Map<BrushProto.BrushType, Bitmap> bitmapCache;
  /**
   * The mask shaders per brush type
   */
  public Map<BrushProto.BrushType, BitmapShader> shaderCache;

  /**
   * Returns the shared instance
   */
  public static FontMasks getInstance() {
    // The instance must exist before use; the message names where it should be set up.
    Log2.check(instance != null, "Call FontMasks.init() in Application.onCreate()");
    return instance;
  }
}
