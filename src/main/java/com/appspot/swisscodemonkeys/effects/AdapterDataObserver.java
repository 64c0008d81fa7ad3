/*
 * Registered on the vertical list's adapter, it sets the list's fixedWidth to the width of the
 * widest measured item and requests a layout.
 */
package com.appspot.swisscodemonkeys.effects;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Makes the vertical list as wide as its widest item whenever the adapter's data changes.
 */
final class AdapterDataObserver extends DataSetObserver {
	private final VerticalImageListView list;

	AdapterDataObserver(VerticalImageListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		ListAdapter adapter = list.getAdapter();
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int width = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh view is made for each item, with none reused, so each change costs one
			// getView and one measure per item.
			View item = adapter.getView(i, null, list);
			item.measure(unspecified, unspecified);
			width = Math.max(width, item.getMeasuredWidth());
		}
		// An empty adapter gives a width of 0.
		list.fixedWidth = width;
		list.requestLayout();
	}
}
