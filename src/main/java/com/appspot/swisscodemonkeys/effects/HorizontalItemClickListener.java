/*
 * Adapts the horizontal list's click callback to ImageListView.ItemClickListener, reporting the
 * stored HorizontalImageListView as the list in place of the parent it receives.
 */
package com.appspot.swisscodemonkeys.effects;

import android.view.View;

import cmn.HorizontalListView;

final class HorizontalItemClickListener implements HorizontalListView.OnItemClickListener {
	private final HorizontalImageListView list;
	private final ImageListView.ItemClickListener listener;

	HorizontalItemClickListener(HorizontalImageListView list, ImageListView.ItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public void onItemClick(HorizontalListView parent, View view, int position, long id) {
		// Position and id pass through unchanged.
		listener.onItemClick(list, view, position, id);
	}
}
