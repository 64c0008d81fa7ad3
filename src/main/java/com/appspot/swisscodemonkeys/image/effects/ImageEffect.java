/*
 * Adds a settable preview scale to Effect, defaulting to 1 for full size. A quarter-size preview
 * uses 0.25, which turns a 40 px size into 10 px.
 */
package com.appspot.swisscodemonkeys.image.effects;

import com.appspot.swisscodemonkeys.image.effects.base.Effect;

/**
 * An effect of ImageEffects. The preview scale (preview size over full size) scales the sizes in
 * pixels that an effect uses, so a preview looks like the full-size result.
 */
public abstract class ImageEffect extends Effect implements EffectDescriptor {
	protected float previewScale = 1.0f;

	public ImageEffect(String name) {
		super(name);
	}

	public void setPreviewScale(float previewScale) {
		this.previewScale = previewScale;
	}
}
