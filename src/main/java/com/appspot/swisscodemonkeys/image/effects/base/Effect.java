/*
 * Serializable, so the fields of subclasses must be serializable too. The name is fixed at
 * construction, and subclasses supply apply.
 */
package com.appspot.swisscodemonkeys.image.effects.base;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A named effect that turns a bitmap into a result bitmap.
 */
public abstract class Effect implements Serializable {
	private final String name;

	public Effect(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract Bitmap apply(Bitmap bitmap);
}
