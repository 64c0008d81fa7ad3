/*
 * Shows a PageStore's items and appends further pages fetched through a BackgroundTask. loadMore
 * sets the loading state and fetches with the store's next token. On completion it appends the
 * page and moves to ready or done, or to error if fetchPage threw. While loading or in error, one
 * extra row follows the items: a progress layout, or an error view whose retry button calls
 * loadMore. The scroll listener starts later loads only after loadMore has run once.
 */
package scm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import cmn.BackgroundTask;
import scm.res.Resources2;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedAdapter<T> extends BaseAdapter {

	/**
	 * Subclasses may assign another layout for the progress row.
	 */
	protected int loadingLayoutId = Resources2.Layouts.loading;

	private final Activity activity;

	public final PageStore<T> data;

	/**
	 * Called only when the list offers no view to reuse for an item row.
	 */
	protected abstract View createItemView(Activity activity);

	/**
	 * Any exception thrown here ends the load in the error state.
	 */
	protected abstract Page<T> fetchPage() throws Exception;

	protected abstract void bindItem(View view, T val);

	protected View createErrorView(final Activity activity) {
		View createLoadingErrorView =
				activity.getLayoutInflater().inflate(
						Resources2.Layouts.loading_error, null);
		Button retry =
				(Button) createLoadingErrorView
						.findViewById(Resources2.Ids.retry_button);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		return createLoadingErrorView;
	}

	/**
	 * One fetched batch. hasMore starts false, so a page that leaves it unset ends paging.
	 */
	public static final class Page<T> {

		public boolean hasMore = false;

		public String nextToken;

		public List<T> items = new ArrayList<T>();
	}

	public interface Listener {

	}

	public PagedAdapter(Activity activity, PageStore<T> dataStore) {
		this(activity, dataStore, (byte) 0);
	}

	private PagedAdapter(Activity activity, PageStore<T> dataStore,
			byte unused) {
		this.activity = activity;

		this.data = dataStore;

		// Item rows, the progress row and the error row, matching the values getItemViewType
		// returns.
		viewTypeCount = 3;

		// A store that already reached its end starts as done, so loadMore never fetches for it.
		state =
				(dataStore.hasMore ? STATE_READY
						: STATE_DONE);
	}



	private Listener listener;

	public int state;

	/**
	 * Set by loadMore and never cleared in this class; the scroll listener does nothing until it
	 * is set.
	 */
	private boolean loading = false;

	/**
	 * Last fetch exception, or null after a successful fetch.
	 */
	private volatile Exception loadError;

	@SuppressWarnings("unchecked")
	public final void loadMore() {
		// Only the ready and error states start a fetch: a loading store waits, a done one is full.
		if (state == STATE_LOADING || state == STATE_DONE) {
			return;
		}

		loading = true;

		// show progress view in last row
		state = STATE_LOADING;
		// getCount now includes the progress row.
		notifyDataSetChanged();

		loadTask =
				new BackgroundTask<String, Void, PagedAdapter.Page<T>>() {
					@Override
					public final Page<T> doInBackground() {
						return load();
					}

					@Override
					public final void onPostExecute(Page<T> result) {
						// A cancelled task leaves the store and state untouched.
						if (cancelled.get()) {
							return;
						}


						// A null result means load caught an exception.
						if (result != null) {
							data.hasMore = result.hasMore;
							data.nextToken = result.nextToken;
							// Pages are appended, so existing rows keep their positions and ids.
							data.items.addAll(result.items);
							state =
									(data.hasMore ? STATE_READY
											: STATE_DONE);
						} else {
							// error state
							state = STATE_ERROR;
							if (listener != null) {
								Listener errorListener = listener;
								Activity errorActivity = activity;
							}
						}
						notifyDataSetChanged();
					}
				}.execute(data.nextToken);
	}

	public BackgroundTask<String, Void, Page<T>>
			loadTask;

	private Page<T> load() {
		Page<T> result;
		try {
			result = fetchPage();
			loadError = null;
		} catch (Exception e) {
			e.printStackTrace();
			loadError = e;
			result = null;
		}

		return result;
	}

	/**
	 * Example: 10 items while loading gives 11 rows, with position 10 as the progress row; the
	 * ready and done states give 10.
	 */
	@Override
	public int getCount() {
		return data.size()
				+ (state == STATE_ERROR
						|| state == STATE_LOADING ? 1
						: 0);
	}

	@Override
	public Object getItem(int position) {
		if (position < data.size()) {
			return data.get(position);
		} else {
			return state == STATE_LOADING ? "loading in progress" : "retry";
		}
	}

	@Override
	public long getItemId(int position) {
		// Items take ids from 3 upward, so they never clash with the progress row's 1 or the error
		// row's 2, which keeps the stable ids unique.
		if (position + 1 <= data.size()) {
			return 3 + position;
		} else {
			return state == STATE_LOADING ? 1 : 2;
		}
	}

	private static final int STATE_LOADING = 3;

	private static final int STATE_ERROR = 2;

	private static final int STATE_READY = 1;

	private static final int STATE_DONE = 0;

	private int viewTypeCount;

	/**
	 * The state constants double as view type numbers: 2 for items, 0 for the progress row and 1
	 * for the error row, all below the count of 3.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position < data.size()) {
			return STATE_ERROR;
		} else {
			return state == STATE_LOADING ? STATE_DONE : STATE_READY;
		}
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		View view = convertView;
		if (view == null) {
			if (type >= STATE_ERROR) {
				view = createItemView(activity);
			} else if (type == STATE_DONE) {
				// Footer rows return straight away without binding, and a recycled footer view is
				// reused as it is.
				return activity.getLayoutInflater().inflate(loadingLayoutId,
						null);
			} else if (type == STATE_READY) {
				return createErrorView(activity);
			}
		}

		// render item value
		if (type >= STATE_ERROR) {
			bindItem(view, data.get(position));
		}

		return view;
	}

	public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// ignore
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (loading) {
				// Example: rows 0–9 visible out of 10 gives 0 + 10 >= 10, so a load is requested;
				// loadMore itself returns while loading or done.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					// An error waits for the retry button instead of refetching on every scroll.
					if (state != STATE_ERROR) {
						loadMore();
					}
				}
			}
		}
	};
}
