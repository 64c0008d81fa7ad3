/*
 * Adapts the list widget's item clicks to ImageListView.ItemClickListener, handing on the
 * VerticalImageListView in place of the AdapterView parent so listeners receive the image list
 * itself.
 */
package com.appspot.swisscodemonkeys.effects;

import android.view.View;
import android.widget.AdapterView;

final class VerticalItemClickListener implements AdapterView.OnItemClickListener {
	private final VerticalImageListView list;
	private final ImageListView.ItemClickListener listener;

	VerticalItemClickListener(VerticalImageListView list, ImageListView.ItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onItemClick(list, view, position, id);
	}
}
