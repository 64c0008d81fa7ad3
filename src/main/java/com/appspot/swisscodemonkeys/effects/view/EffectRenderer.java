/*
 * Meant to run as a Callable off the main thread. Its constructor sets the activity's effect back
 * to full scale, and the effect keeps scale 1 until something sets it again.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.image.effects.ImageEffect;

import java.util.concurrent.Callable;

/**
 * Renders the screen's effect on a full-size bitmap; null when memory runs out.
 */
final class EffectRenderer implements Callable<Bitmap> {
    private final ImageEffect effect;
    private final Bitmap bitmap;

    EffectRenderer(ImageEffectActivity activity, Bitmap bitmap) {
        this.effect = activity.effect;
        this.bitmap = bitmap;
        // The full size takes the effect's sizes in pixels as they are, not scaled to the preview.
        effect.setPreviewScale(1.0f);
    }

    @Override
    public Bitmap call() {
        try {
            return effect.apply(bitmap);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
