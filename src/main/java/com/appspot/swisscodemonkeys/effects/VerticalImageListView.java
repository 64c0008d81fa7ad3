/*
 * A vertical image list whose measured width is always fixedWidth, which keeps one observer
 * registered on whichever adapter it currently holds, and which wraps item-click listeners in a
 * VerticalItemClickListener bound to this view.
 */
package com.appspot.swisscodemonkeys.effects;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class VerticalImageListView extends ListView implements ImageListView {
	/**
	 * The same observer object is reused across adapters, so setAdapter can unregister exactly
	 * what it registered.
	 */
	private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
	/**
	 * Stays 0 until assigned, which measures the list zero pixels wide.
	 */
	int fixedWidth;
	
	public VerticalImageListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setSaveEnabled(false);
	}

	public VerticalImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSaveEnabled(false);
	}

	public VerticalImageListView(Context context) {
		super(context);
		setSaveEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's width spec is discarded: with fixedWidth 120 the list is exactly 120 pixels
		// wide whatever its layout asks, while the height spec passes through.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		Adapter old = getAdapter();
		// Unregistering first stops a replaced adapter from notifying this view; passing null
		// detaches without registering anything.
		if (old != null) {
			old.unregisterDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}
	
	@Override
	public void setOnItemClickListener(ItemClickListener l) {
		super.setOnItemClickListener(new VerticalItemClickListener(this, l));
	}	
}
