/*
 * Serializable holder of bulge parameters with defaults: center at (0.5, 0.5), radius 6, and
 * rotation, amount and offset at zero.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public final class BulgeSettings implements Serializable {
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float bulgeRadius = 6.0f;

	private float rotation = 0;
	private float amount = 0;

	private float offset = 0;
}
