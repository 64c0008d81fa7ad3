/*
 * An eagerly created singleton. layer is public, and callers set it. Callers can notify directly,
 * or post updateRunnable to handler so listeners run on the main thread.
 */
package com.zalnonex.image.layer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the layered picture that the editing screens share, and tells the listeners when it
 * changes.
 */
public final class LayerManager {
	private static final LayerManager instance = new LayerManager();

	public LayerStack layer;
	public final List<LayerListener> listeners = new ArrayList<>();
	/**
	 * Bound to the main looper, so a posted updateRunnable calls listeners on the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One shared Runnable lets handler.removeCallbacks(updateRunnable) drop a pending notification
	 * before posting again.
	 */
	public final Runnable updateRunnable = this::notifyLayerChanged;

	public static LayerManager getInstance() {
		return instance;
	}

	public void notifyLayerChanged() {
		// A copy, so a listener may remove itself while it is told.
		for (LayerListener listener : new ArrayList<>(listeners)) {
			listener.onLayerChanged();
		}
	}
}
