/*
 * Joins several list adapters into one list, placing their rows end to end. Each positional call
 * walks the children in order and subtracts each child's count until the position falls inside
 * one, then forwards the call there. A shared observer passes each child's change and invalidation
 * events on to this adapter's own observers. addView wraps one view in a one-row disabled adapter
 * so fixed views can sit between children. Once getViewTypeCount has been called the child list is
 * frozen, and any later insert throws.
 */
package scm.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositeAdapter extends BaseAdapter {
	/**
	 * List order is display order.
	 */
	protected List<ListAdapter> adapters = new ArrayList<>();

	protected DataSetObserver observer = new DataSetObserver() {
		@Override
		public final void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public final void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public final void addAdapter(ListAdapter listAdapter) {
		insertAdapter(this.adapters.size(), listAdapter);
	}

	private void insertAdapter(int i, ListAdapter listAdapter) {
		if (this.frozen) {
			throw new IllegalStateException("Adapter unmodifiable, is it being changed after added to AdapterView already?");
		}

		this.adapters.add(i, listAdapter);
		// Without this registration, changes in a child would never reach views watching this
		// adapter.
		listAdapter.registerDataSetObserver(this.observer);

		notifyDataSetChanged();
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// Rows added by addView are disabled and children may disable rows, so each row must be
		// checked through isEnabled.
		return false;
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (ListAdapter listAdapter : this.adapters) {
			count += listAdapter.getCount();
		}
		return count;
	}

	@Override
	public final Object getItem(int i) {
		for (ListAdapter listAdapter : this.adapters) {
			int count = listAdapter.getCount();
			// Example: children with 3 and 5 rows. Position 4 skips the first child (4 - 3 = 1)
			// and returns item 1 of the second.
			if (i < count) {
				return listAdapter.getItem(i);
			}

			i -= count;
		}
		// Positions past the total row count give null.
		return null;
	}

	@Override
	public final long getItemId(int i) {
		for (ListAdapter listAdapter : this.adapters) {
			int count = listAdapter.getCount();
			if (i < count) {
				return listAdapter.getItemId(i);
			}
			i -= count;
		}
		return 0;
	}

	@Override
	public final int getItemViewType(int i) {
		int j = 0;
		for (ListAdapter listAdapter : this.adapters) {
			int count = listAdapter.getCount();
			if (i < count) {
				int viewType = listAdapter.getItemViewType(i);
				// Each child reserves its own type count plus one, so type ranges never overlap.
				// Example: a first child with 1 type reserves 0–1, so the second child's type 0
				// becomes 2. A type of -1 is passed on unshifted.
				return viewType == -1 ? viewType : j + viewType;
			}
			i -= count;
			j += listAdapter.getViewTypeCount() + 1;
		}
		return j;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		for (ListAdapter listAdapter : this.adapters) {
			int count = listAdapter.getCount();
			if (i < count) {
				return listAdapter.getView(i, view, viewGroup);
			}
			i -= count;
		}
		return null;
	}

	private boolean frozen = false;

	@Override
	public final int getViewTypeCount() {
		// After this first call insertAdapter throws, since the type count already reported would
		// not cover a new child's types.
		frozen = true;

		int i = 0;
		for (ListAdapter listAdapter : this.adapters) {
			// This must stay the same sum as the offsets built in getItemViewType.
			i += listAdapter.getViewTypeCount() + 1;
		}
		return i;
	}

	@Override
	public final boolean isEmpty() {
		for (Adapter adapter : this.adapters) {
			if (!adapter.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isEnabled(int i) {
		for (ListAdapter listAdapter : this.adapters) {
			int count = listAdapter.getCount();
			if (i < count) {
				return listAdapter.isEnabled(i);
			}
			i -= count;
		}
		return false;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
		super.registerDataSetObserver(dataSetObserver);
	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
		super.unregisterDataSetObserver(dataSetObserver);
	}

	public final void addView(View view) {
		int adaptersCount = adapters.size();

		List<View> views = new ArrayList<View>(Collections.singleton(view));

		// A one-row adapter whose only row is the given view.
		ListAdapter dummy = new BaseAdapter() {
			@Override
			public final int getCount() {
				return views.size();
			}

			@Override
			public final Object getItem(int i) {
				return i;
			}

			@Override
			public final long getItemId(int i) {
				return i;
			}

			@Override
			public final View getView(int i, View view, ViewGroup viewGroup) {
				return views.get(i);
			}

			@Override
			public final boolean isEnabled(int i) {
				// The view row can't be selected or clicked.
				return false;
			}
		};

		insertAdapter(adaptersCount, dummy);
	}
}
