/*
 * Stacks an image view that fills the frame and a centered progress bar in a frame layout. The
 * spinner starts hidden, and other code can show it through the public progress field. set records
 * the layer and shows the effect applied to the preview bitmap it is given.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cmn.CompatImageView;

import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.LayerStack;

/**
 * Shows the effect on a preview of the chosen layer, with a spinner over it while the full-size
 * result renders.
 */
public class ModifyEffectView extends FrameLayout {
    public final CompatImageView image;
    public final View progress;
    /** The layer whose preview is shown. */
    public BitmapLayer currentLayer;

    public ModifyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new CompatImageView(context);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the image, so the frame layout draws the spinner on top of the preview.
        addView(progress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void set(LayerStack document, Bitmap preview, BitmapLayer layer, ImageEffect effect) {
        currentLayer = layer;
        // The effect runs on the calling thread on the small preview bitmap, not on the layer's
        // full-size bitmap.
        image.setImageBitmap(effect.apply(preview));
    }
}
