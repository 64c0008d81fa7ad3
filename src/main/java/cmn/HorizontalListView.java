/*
 * Horizontally scrolling list that builds item views from a ListAdapter inside a single inner
 * container and keeps only the items in the visible scroll range attached. All items share one
 * size, measured once from the adapter's first view. The container is as wide as the item count
 * times that width, so the scroll view can scroll over it. Each scroll records the offset and
 * posts a relayout, which removes off-screen views and creates on-screen ones, reusing at most one
 * recycled view. Setting the adapter or any data change resets the container.
 */
package cmn;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {
	public interface OnItemClickListener {
		void onItemClick(HorizontalListView parent, View view, int position, long id);
	}
	public interface OnItemLongClickListener {
		public abstract boolean onItemLongClick();
	}
	/**
	 * Package-visible because the click handlers created in ItemContainer read them when a click
	 * happens.
	 */
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	/**
	 * Invalidation drops the adapter and the click listener, so the list shows nothing until a new
	 * adapter is set.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override public final void onChanged() {
			container.reset();
		}
		@Override public final void onInvalidated() {
			adapter = null;
			onItemClickListener = null;
			container.reset();
		}
	};
	private ListAdapter adapter;
	private ItemContainer container;
	private int scrollX;
	public HorizontalListView(final Context context) {
		super(context); init();
	}
	public HorizontalListView(final Context context, final AttributeSet attrs) {
		super(context, attrs); init();
	}
	public HorizontalListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle); init();
	}
	private void init() {
		// State saving is turned off, so the framework does not restore the scroll position.
		setSaveEnabled(false);
		container = new ItemContainer(getContext());
		addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	public ListAdapter getAdapter() {
		return adapter;
	}
	@Override protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The container's onLayout reads this offset to pick the visible indices.
		scrollX = l;
		// The runnable removes any still-queued copies of itself before requesting layout, so a
		// burst of scroll events leads to one relayout.
		container.post(container.relayoutRunnable);
	}
	public void setAdapter(final ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter
		// triggers resets.
		if(this.adapter != null) this.adapter.unregisterDataSetObserver(dataSetObserver);
		this.adapter = adapter;
		if(this.adapter != null) this.adapter.registerDataSetObserver(dataSetObserver);
		container.reset();
	}
	public void setOnItemClickListener(final OnItemClickListener item_click_listener) {
		onItemClickListener = item_click_listener;
	}
	public void setOnItemLongClickListener(final OnItemLongClickListener item_long_click_listener) {
		onItemLongClickListener = item_long_click_listener;
	}
	final class ItemContainer extends ViewGroup {
		private View[] childViews; // the child views by adapter position, or null if there is no adapter
		private View recycledView; // the previously recycled view, or null if none available
		private int childWidth; // the width of each child
		private int childHeight; // the height of each child
		final Runnable relayoutRunnable = new Runnable() {
			@Override public final void run() {
				removeCallbacks(this);
				requestLayout();
			}
		};
		public ItemContainer(final Context context) {
			super(context);
		}
		/**
		 * Zeroing the child size makes onMeasure measure the first item again.
		 */
		final void reset() {
			childViews = adapter == null ? null : new View[adapter.getCount()];
			recycledView = null;
			childWidth = 0;
			childHeight = 0;
			removeAllViewsInLayout();
			requestLayout();
		}
		@Override protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
			if(adapter == null) return;
			// only the children within the visible scroll range are kept attached
			final int firstVisibleIndex = childWidth == 0 ? -1 : scrollX / childWidth;
			final int lastVisibleIndex = childWidth == 0 ? -1 : (scrollX + HorizontalListView.this.getWidth()) / childWidth;
			// delete off-screen views
			for(int index = 0; index < childViews.length; index++) {
				if(index >= firstVisibleIndex && index <= lastVisibleIndex) continue;
				if(childViews[index] == null) continue;
				removeView(childViews[index]);
				// Only the last removed view is kept for reuse; earlier ones are dropped.
				recycledView = childViews[index];
				childViews[index] = null;
			}
			// add on-screen views
			for(int index = 0; index < childViews.length; index++) {
				if(index < firstVisibleIndex || index > lastVisibleIndex) continue;
				if(childViews[index] != null) continue;
				// The recycled view is offered to the adapter once, then cleared so it is never
				// given out twice.
				final View item = adapter.getView(index, recycledView, this);
				recycledView = null;
				final long itemId = adapter.getItemId(index);
				final int position = index;
				// Position and id are captured when the view is created, so a click reports those
				// values.
				item.setOnClickListener(new OnClickListener() {
					@Override public final void onClick(final View view) {
						if(onItemClickListener != null) {
							onItemClickListener.onItemClick(HorizontalListView.this, view, position, itemId);
						}
					}
				});
				item.setOnLongClickListener(new OnLongClickListener() {
					@Override public final boolean onLongClick(final View view) {
						return onItemLongClickListener != null ? onItemLongClickListener.onItemLongClick() : false;
					}
				});
				addView(item);
				// Each item is forced to the shared size measured from item 0.
				item.measure(MeasureSpec.makeMeasureSpec(childWidth , MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				childViews[index] = item;
			}
			// layout on-screen views
			for(int i = 0; i < childViews.length; i++) {
				final View child = childViews[i];
				if(child == null) continue;
				// Items sit side by side at index times width, e.g. item 3 with width 100 spans
				// 300 to 400.
				final int left = i * childWidth;
				child.layout(left, 0, left+childWidth, childHeight);
			}
		}
		@Override protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
			final int childCount = adapter == null ? 0 : adapter.getCount();
			if(childCount == 0) {
				childWidth = 0;
				childHeight = 0;
			} else if(childWidth == 0 && childHeight == 0) {
				final View child = adapter.getView(0, null, null);
				final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(unspecified, unspecified);
				childWidth = child.getMeasuredWidth();
				childHeight = child.getMeasuredHeight();
			}
			// The width covers every item, e.g. 20 items of 100px give 2000px, even though only
			// visible ones are attached.
			setMeasuredDimension(childCount*childWidth, childHeight);
		}
	}
}
