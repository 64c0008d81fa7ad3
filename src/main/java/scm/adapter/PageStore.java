package scm.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder of loaded items and the token for the next page, so loaded pages can outlive
 * the adapter.
 */
public final class PageStore<T> implements Serializable {

	public final List<T> items = new ArrayList<T>();

	public String nextToken = null;

	/**
	 * Package-private so only the adapter updates whether more pages remain; a new store has its
	 * first page still to load.
	 */
	boolean hasMore = true;

	public final int size() {
		return items.size();
	}

	public final T get(int position) {
		return items.get(position);
	}
}
