/*
 * Calls updatePreview on every size change of the preview view, whatever the old and new sizes.
 */
package com.appspot.swisscodemonkeys.effects.view;

import cmn.CompatImageView;

final class PreviewSizeListener implements CompatImageView.OnSizeChangedListener {
    private final ImageEffectActivity activity;

    PreviewSizeListener(ImageEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        activity.updatePreview();
    }
}
