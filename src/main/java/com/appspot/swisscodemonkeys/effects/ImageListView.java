/*
 * Lets callers attach one type of click listener to a list of either orientation; each
 * implementation adapts its own list's clicks to it.
 */
package com.appspot.swisscodemonkeys.effects;

import android.view.View;

/**
 * A list of image thumbnails, horizontal or vertical, that reports item clicks in one form.
 */
public interface ImageListView {
	interface ItemClickListener {
		void onItemClick(ImageListView list, View view, int position, long id);
	}

	void setOnItemClickListener(ItemClickListener l);
}
