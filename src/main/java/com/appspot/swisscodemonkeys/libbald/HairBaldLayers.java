/*
 * Builds a two-layer stack sized to the hair bitmap, adding the hair layer before the bald one.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.graphics.Bitmap;

import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.BitmapLayer2;
import com.zalnonex.image.layer.LayerStack;

public final class HairBaldLayers {
  public static LayerStack buildLayers(Bitmap hairBitmap, Bitmap baldBitmap) {

    // The stack takes its size from the hair bitmap alone, so the bald bitmap is expected to match
    // it.
    final LayerStack layers = new LayerStack(hairBitmap.getWidth(), hairBitmap.getHeight());

    BitmapLayer hairLayer = new BitmapLayer(hairBitmap, "hair");
    BitmapLayer2 baldLayer = new BitmapLayer2(baldBitmap, "bald");
    layers.addLayer(hairLayer);
    layers.addLayer(baldLayer);

    return layers;
  }
}
