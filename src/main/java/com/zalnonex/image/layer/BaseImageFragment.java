/*
 * Keeps a fragment in step with the LayerManager's current layer stack. On resume it re-reads the
 * stack and registers a listener, and on pause it removes that listener. Each update calls
 * onLayerChanged with true only when the stack object differs from the one last seen.
 */
package com.zalnonex.image.layer;

import android.support.v4.app.Fragment;

public abstract class BaseImageFragment extends Fragment {
	/**
	 * A single listener instance is kept so that the remove in onPause matches the add in
	 * onResume.
	 */
	private final LayerListener layerListener = new FragmentLayerListener(this);
	LayerStack layer;

	@Override
	public void onResume() {
		super.onResume();
		updateLayer();
		LayerManager.getInstance().listeners.add(layerListener);
	}

	/**
	 * The comparison is by identity, so a changed stack object reports a switch, while edits
	 * inside the same stack report false.
	 */
	final void updateLayer() {
		LayerStack l = LayerManager.getInstance().layer;
		if (layer != l) {
			layer = l;
			onLayerChanged(true);
		} else {
			onLayerChanged(false);
		}
	}

	@Override
	public void onPause() {
		LayerManager.getInstance().listeners.remove(layerListener);
		super.onPause();
	}

	protected abstract void onLayerChanged(boolean switchedLayer);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the reference means the next update after the view is recreated always reports
		// a switched layer.
		layer = null;
	}

	static final class FragmentLayerListener implements LayerListener {
		private final BaseImageFragment fragment;

		FragmentLayerListener(BaseImageFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLayerChanged() {
			fragment.updateLayer();
		}
	}
}
