package com.zalnonex.image.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import cmn.Log2;
import com.appspot.swisscodemonkeys.R;
import com.zalnonex.image.brush.BrushProto;

import java.util.EnumMap;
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

  /**
   * Loads the mask image of each brush type and its repeating shader
   */
  public static void init(Context context) {
    FontMasks masks = new FontMasks();
    masks.bitmapCache = new EnumMap<>(BrushProto.BrushType.class);
    masks.shaderCache = new EnumMap<>(BrushProto.BrushType.class);
    Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.font_mask_brush);
    masks.bitmapCache.put(BrushProto.BrushType.BRUSH, mask);
    masks.shaderCache.put(BrushProto.BrushType.BRUSH, new BitmapShader(mask, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    instance = masks;
  }
}
