/*
 * A Drawable whose size is fixed at construction and serves as both its intrinsic size and its
 * clip. The layers list order is the paint order, index 0 at the bottom. findLayer scans from the
 * top. copy gives a new list holding the same Layer objects. Alpha and colour filters are refused
 * with a logged exception instead of a throw.
 */
package com.zalnonex.image.layer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import cmn.Log2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A drawable that paints its layers in list order, bottom first, clipped to a fixed width by
 * height area.
 */
public final class LayerStack extends Drawable {
	public final int width;
	public final int height;

	/**
	 * Each layer paints itself given the stack's size. The zoomed flag lets a layer draw
	 * differently when the caller passes true.
	 */
	public interface Layer {
		void draw(Canvas canvas, int width, int height, boolean zoomed);
		boolean isEnabled();
		RectF getBounds();
		boolean isSelected();

		String getName();
		float getHalfWidth();
		float getHalfHeight();

		float getX();

		void setPosition(float x, float y);
		float getY();
		void setRotation(float rotation);

		void setScale(float scale);
		float getScale();
		float getRotation();
		boolean isLoaded();
	}

	/**
	 * Public and mutable. Adding, removing or reordering entries changes what draw paints and what
	 * findLayer finds.
	 */
	public final List<Layer> layers = new ArrayList<>();
	/**
	 * Read-only view backed by layers, so it reflects later additions and clears.
	 */
	final List<Layer> orderedLayers = Collections.unmodifiableList(layers);

	public LayerStack(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Returns the topmost layer with the given name, or null. */
	public final <T extends Layer> T findLayer(String name) {
		// Scans from the end because later layers are drawn on top. The cast is unchecked, so a
		// wrong T fails at the caller, not here.
		for (int i = layers.size() - 1; i >= 0; i--) {
			Layer layer = layers.get(i);
			// A layer whose getName returns null makes this throw NullPointerException.
			if (layer.getName().equals(name)) {
				@SuppressWarnings("unchecked")
					T result = (T) layer;
				return result;
			}
		}
		// Also null on an empty stack.
		return null;
	}

	public final void clear() {
		layers.clear();
	}

	public final void addLayer(Layer layer) {
		layers.add(layer);
	}

	/** A new stack of the same size holding the same layers, so it can be changed apart. */
	public final LayerStack copy() {
		LayerStack copy = new LayerStack(width, height);
		// The list is new, but the Layer objects are the same ones. Adding or removing layers
		// affects one stack only, while moving or scaling a layer shows in both.
		copy.layers.addAll(layers);
		return copy;
	}

	/** Puts newLayer where oldLayer is. */
	public final void replaceLayer(Layer oldLayer, Layer newLayer) {
		// Replaces the first layer equal to oldLayer. If none matches, indexOf returns -1 and set
		// throws IndexOutOfBoundsException.
		layers.set(layers.indexOf(oldLayer), newLayer);
	}


	@Override
	public final void draw(Canvas canvas) {
		// Save and restore bracket the clip, so the caller's canvas keeps its own clip after
		// drawing.
		canvas.save();
		// Keeps layers from painting outside the stack's area.
		canvas.clipRect(0, 0, width, height);
		for (Layer layer : layers) {
			// Layers drawn through this drawable always get zoomed as false.
			layer.draw(canvas, width, height, false);
		}
		canvas.restore();
	}

	@Override
	public final int getOpacity() {
		// Reported as translucent, so the framework does not assume the stack covers what lies
		// beneath it.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final void setAlpha(int alpha) {
		// Unsupported. The call is only logged, not thrown, so callers carry on.
		Log2.logException(new IllegalStateException("Image does not support setAlpha()"));
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
		// Refused in the same way as setAlpha.
		Log2.logException(new IllegalStateException("Image does not support setColorFilter()"));
	}

	@Override
	public final int getIntrinsicHeight() {
		// The intrinsic size is the stack size, so views that wrap their content take exactly this
		// area.
		return height;
	}

	@Override
	public final int getIntrinsicWidth() {
		return width;
	}

}
