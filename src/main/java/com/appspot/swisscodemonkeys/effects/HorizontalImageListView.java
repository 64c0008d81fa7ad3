/*
 * Horizontal image list that turns off saved view state in all three constructors and wraps any
 * item-click listener in a HorizontalItemClickListener bound to this view before handing it to the
 * base list.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.util.AttributeSet;

import cmn.HorizontalListView;

public class HorizontalImageListView extends HorizontalListView implements
		ImageListView {
	public HorizontalImageListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setSaveEnabled(false);
	}

	public HorizontalImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSaveEnabled(false);
	}

	public HorizontalImageListView(Context context) {
		super(context);
		setSaveEnabled(false);
	}

	@Override
	public void setOnItemClickListener(ItemClickListener l) {
		super.setOnItemClickListener(new HorizontalItemClickListener(this, l));
	}
}
