/*
 * Runs on the thread that calls LayerManager.notifyLayerChanged.
 */
package com.zalnonex.image.layer;

/**
 * Told by LayerManager when the shared picture or one of its layers changed.
 */
public interface LayerListener {
	void onLayerChanged();
}
