/*
 * Holds the value and its bounds as public float fields, next to whatever EffectParam<Float>
 * defines.
 */
package com.appspot.swisscodemonkeys.image.effects;

/**
 * A named float parameter of an effect with its range, as a slider edits it.
 */
public class EffectParameter extends EffectParam<Float> {
	public float value;
	public float min;
	public float max;
}
