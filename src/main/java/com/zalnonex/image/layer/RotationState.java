package com.zalnonex.image.layer;

public final class RotationState {
	final float[] center = new float[2];
	float radius;
	float angle;

	/** Multiplies the layer's scale by delta, clamped to [0.1, 25]. */
	public static void scaleLayer(LayerStack.Layer layer, float delta) {
		// Example: scale 20 with delta 2 gives 40, stored as 25.
		layer.setScale(Math.max(0.1f, Math.min(25, layer.getScale() * delta)));
	}
}
