/*
 * One shared loader keeps decoded bitmaps in an LRU cache bounded by bytes. load tags the view
 * with its URL and serves a cache hit at once. Otherwise it downloads and decodes the image in a
 * BackgroundTask and caches the result before delivering it. deliver sets the image only if the
 * view's tag still names that URL.
 */
package cmn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from the web into views, keeping recent ones in memory.
 */
public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	/**
	 * The limit counts bitmap bytes from sizeOf, 4 MiB in all, not the number of entries.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override protected int sizeOf(final String url, final Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	public static ImageLoader getInstance() {
		return instance;
	}
	public void load(final ImageView view, final String url) {
		load(view, url, null);
	}
	/**
	 * Sets the image on the view once it is loaded, unless the view was given another URL since;
	 * the callback, if any, gets the image, or null if it could not be loaded.
	 */
	public void load(final ImageView view, final String url, final Callback<Bitmap> callback) {
		// Tagging first means that a later load on a reused view overwrites the tag, so this
		// load's late result is not shown in it.
		view.setTag(url);
		final Bitmap cached = cache.get(url);
		if(cached != null) {
			deliver(view, url, cached, callback);
			return;
		}
		new BackgroundTask<Void, Void, Bitmap>() {
			@Override protected Bitmap doInBackground() {
				try(InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch(IOException e) {
					Log2.warn("Could not load " + url + ": " + e);
					return null;
				}
			}
			@Override protected void onPostExecute(final Bitmap bitmap) {
				// Failed loads are not cached, so the next load of that URL tries the network
				// again.
				if(bitmap != null) cache.put(url, bitmap);
				deliver(view, url, bitmap, callback);
			}
		}.execute();
	}
	private static void deliver(final ImageView view, final String url, final Bitmap bitmap, final Callback<Bitmap> callback) {
		if(bitmap != null && url.equals(view.getTag())) view.setImageBitmap(bitmap);
		if(callback != null) callback.accept(bitmap);
	}
}
