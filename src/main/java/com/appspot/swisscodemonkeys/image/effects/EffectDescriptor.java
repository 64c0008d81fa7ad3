/*
 * Effect already supplies getName, so ImageEffect satisfies this interface with no extra code.
 */
package com.appspot.swisscodemonkeys.image.effects;

/**
 * Names an effect; ImageEffects.getEffectTitle turns the name into a title.
 */
public interface EffectDescriptor {
	String getName();
}
