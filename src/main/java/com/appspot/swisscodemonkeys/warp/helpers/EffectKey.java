/*
 * Pairs an effect with a string key for use in maps or sets; equality and hash code depend only on
 * the key, so the effect is ignored.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

public final class EffectKey {
	public final WarpLayer.Effect effect;
	public final String key;
		
	public EffectKey(String key, WarpLayer.Effect effect) {
		this.effect = effect;
		this.key = key;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		try {
			EffectKey oe = ( EffectKey) obj;
			return key.equals(oe.key);
		} catch (ClassCastException cce) {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// A null key throws here, so keys must be non-null.
		return key.hashCode();
	}
}
