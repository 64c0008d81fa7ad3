/*
 * Serializable base for a named effect parameter, with two final forms: a vector of three floats
 * and a single int, each using the inherited public name.
 */
package com.appspot.swisscodemonkeys.image.effects;

import java.io.Serializable;

public abstract class EffectParam<T> implements Serializable {
	public String name;

	public final static class VectorParam extends EffectParam<Float> {
		public float x;
		public float y;
		public float z;
	}

	public final static class IntParam extends EffectParam<Integer> {
		public int value;
	}
}
