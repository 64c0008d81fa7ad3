/*
 * Handles the background render's result. It writes into whatever layer selectLayer picks at that
 * moment, tells LayerManager the layer changed, and always finishes the activity.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.app.Activity;
import android.graphics.Bitmap;

import cmn.AsyncResult;

import com.zalnonex.image.layer.LayerManager;

/**
 * Writes the rendered bitmap into the chosen layer and closes the screen; without a bitmap (out
 * of memory) it closes with result code 1.
 */
final class EffectResultListener implements AsyncResult.Listener<Bitmap> {
    private final ImageEffectActivity activity;

    EffectResultListener(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bitmap result) {
        if (result == null) {
            // Code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
            // memory failure from a cancel.
            activity.setResult(1);
        } else {
            activity.selectLayer().setBitmap(result);
            LayerManager.getInstance().notifyLayerChanged();
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }
}
