/*
 * Hands out reusable mutable bitmaps and int arrays from two soft-reference pools, matched on
 * exact size (and, for bitmaps, exact config), and draws copies and scaled versions into pooled
 * ARGB_8888 targets with one shared Paint. It is a lazily created singleton, and every public
 * method locks the instance. Callers get objects with getBitmap or getIntArray and hand them back
 * with freeBitmap or freeIntArray, after which the pool may give the same object to another
 * caller. On OutOfMemoryError all caches are dropped and allocation is retried after garbage
 * collection. In debug builds each newly created bitmap is weakly tracked so a daemon thread can
 * see, once it is collected, whether it was freed first.
 */
package com.appspot.swisscodemonkeys.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import cmn.Environment2;
import cmn.Log2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A simple memory pool for bitmaps and int arrays. Only bitmaps of the same size and config can be reused.
 */
public final class BitmapPool {

	/**
	 * Runs only in debug mode, because referenceQueue is null otherwise, and loops for the life of
	 * the process.
	 */
	final class CleanupThread extends Thread {

		private CleanupThread() {
			setPriority(Thread.MAX_PRIORITY);
			setName("BitmapPool");
			// Daemon status keeps this endless loop from holding the process open.
			setDaemon(true);
		}

		@Override
		public final void run() {
			while (true) {
				try {
					// Blocks until a tracked bitmap has been collected; the cast holds because
					// only TrackedBitmap instances are registered with this queue.
					TrackedBitmap ref = (TrackedBitmap) referenceQueue.remove();
					// The flag is set by freeBitmap, so false here means the bitmap was dropped
					// without going back to the pool.
					if (ref.recycled) {
						new StringBuilder().append(ref.description).append(" has been garbage collected after being freed.");
					} else {
						new StringBuilder().append(ref.description).append(" has been garbage collected without being freed!");
					}
				} catch (InterruptedException ex) {
					// An interrupt does not end the loop; the thread goes back to waiting.
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Holds only a weak reference, so tracking never keeps a bitmap alive, and captures the
	 * description up front because the referent is gone by the time the reference is dequeued.
	 */
	static final class TrackedBitmap extends WeakReference<Bitmap> {

		/**
		 * Only incremented from allocate, which runs under the pool's lock via obtain.
		 */
		private static int instanceCount = 0;
		private final String description;
		/**
		 * Volatile because freeBitmap writes it on the caller's thread while the cleanup thread
		 * reads it.
		 */
		private volatile boolean recycled;

		public TrackedBitmap(Bitmap bitmap, ReferenceQueue<Bitmap> queue) {
			super(bitmap, queue);
			instanceCount++;
			description = describe(bitmap, "Bitmap #" + instanceCount);
		}
	}

	private static BitmapPool instance;

	/**
	 * Evicted bitmaps are recycled to release their pixel memory; a candidate matches only on
	 * identical width, height and config ordinal, so a 100x50 ARGB_8888 request never gets a
	 * 100x51 or RGB_565 bitmap.
	 */
	private final SoftReferencePool<Bitmap> bitmapOps = new SoftReferencePool<Bitmap>() {

		@Override
		public final void onEvicted(Bitmap item) {
			item.recycle();
		}

		@Override
		public final boolean canAcquire(Bitmap bitmap, int width, int height, int ord) {
			return bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig().ordinal() == ord;
		}

		@Override
		public final boolean isValid(Bitmap bitmap) {
			// Immutable or recycled bitmaps cannot be drawn into, so they are not pooled.
			return bitmap.isMutable() && !bitmap.isRecycled();
		}
	};

	/**
	 * Arrays are reused only on an exact length match.
	 */
	private final SoftReferencePool<int[]> intArrayOps = new SoftReferencePool<int[]>() {

		@Override
		public final boolean canReuse(int[] ints, int length) {
			return ints.length == length;
		}
	};

	private final boolean debugEnabled = Environment2.isDebug();

	/**
	 * SRC mode replaces destination pixels, alpha included, instead of blending, so leftover
	 * content in a reused target does not show through; filtering smooths scaled draws.
	 */
	private final Paint p;

	/**
	 * Null outside debug mode; every use of this and of trackers sits behind debugEnabled.
	 */
	final ReferenceQueue<Bitmap> referenceQueue = debugEnabled ? new ReferenceQueue<Bitmap>() : null;

	private final Map<Bitmap, TrackedBitmap> trackers = debugEnabled ? new WeakHashMap<Bitmap, TrackedBitmap>() : null;

	/**
	 * Weak keys and weak canvas values, so a canvas is rebuilt if it was collected.
	 */
	private final Map<Bitmap, WeakReference<Canvas>> canvasCache = new WeakHashMap<Bitmap, WeakReference<Canvas>>();

	private final Map<Bitmap, WeakReference<BitmapShader>> shaderCache = new WeakHashMap<Bitmap, WeakReference<BitmapShader>>();

	private BitmapPool() {
		p = new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		p.setFilterBitmap(true);
		if (debugEnabled)
			new CleanupThread().start();
	}

	/**
	 * A pool miss returns a fresh bitmap straight from allocate, so the clear flag and the reuse
	 * tracking below apply only to reused bitmaps.
	 */
	private synchronized Bitmap obtain(int width, int height, Bitmap.Config config, boolean clear) {
		// Debug messages are only built here, not written anywhere.
		new StringBuilder("BitmapPool.getBitmap() called:").append(callerTrace());
		Bitmap src = bitmapOps.acquire(width, height, config.ordinal());
		if (src == null) {
			return allocate(width, height, config);
		} else if (clear) {
			src.eraseColor(0);
		}
		if (debugEnabled) {
			// A bitmap created outside this pool but freed into it has no tracker.
			TrackedBitmap trackedBitmap = trackers.get(src);
			if (trackedBitmap == null) {
				new StringBuilder("Reusing: ").append(describe(src, "Unknown"));
			} else {
				new StringBuilder("Reusing: ").append(trackedBitmap.description);
			}
		}
		return src;
	}

	/**
	 * The target is erased only when the source is not ARGB_8888; for example, an RGB_565 source
	 * yields a cleared target.
	 */
	private Bitmap obtainArgb(Bitmap src, int width, int height) {
		return obtain(width, height, Bitmap.Config.ARGB_8888, src.getConfig() != Bitmap.Config.ARGB_8888);
	}

	public static synchronized BitmapPool getInstance() {
		if (instance == null) {
			instance = new BitmapPool();
		}
		return instance;
	}

	/**
	 * For example, a 100x50 immutable ARGB_8888 bitmap with prefix "Bitmap #3" gives "[Bitmap #3,
	 * 100x50 ARGB_8888, immutable]".
	 */
	static String describe(Bitmap bitmap, String prefix) {
		StringBuilder sb = new StringBuilder();
		sb.append('[').append(prefix).append(", ").append(bitmap.getWidth()).append('x').append(bitmap.getHeight()).append(' ').append(bitmap.getConfig());
		if (!bitmap.isMutable()) {
			sb.append(", immutable");
		}
		if (bitmap.isRecycled()) {
			sb.append(", recycled");
		}
		return sb.append(']').toString();
	}

	private Bitmap allocate(int width, int height, Bitmap.Config config) {
		new StringBuilder("Creating new bitmap: ").append(width).append("x").append(height).append(" ").append(config);
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			// If the retries also fail, the OutOfMemoryError from allocateAfterGc propagates to
			// the caller.
			bitmap = allocateAfterGc(width, height, config);
		}
		if (debugEnabled) {
			TrackedBitmap ref = new TrackedBitmap(bitmap, referenceQueue);
			trackers.put(bitmap, ref);
			new StringBuilder("Created ").append(ref.description).append(", ").append(memoryStats());
		}
		return bitmap;
	}

	private synchronized void clearCaches() {
		bitmapOps.clear();
		canvasCache.clear();
		shaderCache.clear();
		intArrayOps.clear();
	}

	private Bitmap allocateAfterGc(int width, int height, Bitmap.Config config) {
		// Read before clearCaches empties the pool.
		int bitmapCount = bitmapOps.size();
		clearCaches();
		new StringBuilder("Out of memory, cleared ").append(bitmapCount).append(" bitmap references, ").append(memoryStats());
		// Three attempts, each after a GC request, then a final attempt after the loop whose
		// OutOfMemoryError is not caught.
		for (int i = 0; i < 3; i++) {
			new StringBuilder("Attempt ").append(i).append("...");
			System.gc();
			try {
				return Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				// Try again.
			}
		}
		System.gc();
		return Bitmap.createBitmap(width, height, config);
	}

	private static String memoryStats() {
		Runtime runtime = Runtime.getRuntime();
		// Dividing by 1048576 (2^20) turns bytes into megabytes, so 5242880 bytes prints as
		// 5.00MB.
		return String.format("memory free: %.2fMB, total: %.2fMB, max: %.2fMB", runtime.freeMemory() / 1048576f, runtime.totalMemory() / 1048576f, runtime.maxMemory() / 1048576f);
	}

	private synchronized Bitmap copyBitmap(Bitmap src) {
		// The copy is always ARGB_8888 at the source's size, drawn at the origin.
		Bitmap copy = obtainArgb(src, src.getWidth(), src.getHeight());
		getCanvas(copy).drawBitmap(src, 0, 0, p);
		return copy;
	}

	private static String callerTrace() {
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		StringBuilder trace = new StringBuilder();
		int lines = 0;
		for (StackTraceElement element : stackTrace) {
			String s = element.toString();
			// The prefix also matches nested classes, so every frame inside the pool, callerTrace
			// included, is skipped; up to three outside frames are kept.
			if (!s.startsWith("com.appspot.swisscodemonkeys.image.BitmapPool")) {
				trace.append("\n    ").append(s);
				if (++lines == 3) {
					break;
				}
			}
		}
		return trace.toString();
	}

	public synchronized final Bitmap getBitmap(int width, int height) {
		return obtain(width, height, Bitmap.Config.ARGB_8888, false);
	}

	public synchronized final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
		return obtain(width, height, config, false);
	}

	public synchronized final Bitmap scale(Bitmap src, float factor) {
		// For example, a 200x100 source at factor 0.5 gives a 100x50 target; each side is rounded
		// separately.
		Rect dstRect = new Rect(0, 0, Math.round(src.getWidth() * factor), Math.round(factor * src.getHeight()));
		Bitmap dst = obtainArgb(src, dstRect.width(), dstRect.height());
		// A null source rect draws the whole source stretched into dstRect.
		getCanvas(dst).drawBitmap(src, null, dstRect, p);
		return dst;
	}

	/**
	 * Repeated calls return the same Canvas object while it stays reachable, so matrix or clip
	 * changes made by one caller carry over to the next.
	 */
	public final synchronized Canvas getCanvas(Bitmap bitmap) {
		WeakReference<Canvas> canvasRef = canvasCache.get(bitmap);
		Canvas canvas = null;
		if (canvasRef != null)
			canvas = canvasRef.get();
		if (canvas == null) {
			canvas = new Canvas(bitmap);
			canvasCache.put(bitmap, new WeakReference<Canvas>(canvas));
		}
		return canvas;
	}

	public synchronized final void freeIntArray(int[] arr) {
		// Null is ignored; a false release is only logged as a double free.
		if (arr != null && !intArrayOps.release(arr)) {
			Log2.warn("Trying to free int array that is already freed.");
		}
	}

	public synchronized final int[] getIntArray(int length) {
		// A reused array keeps its previous contents; only newly allocated arrays start zeroed.
		int[] arr = intArrayOps.acquire(length, 0, 0);
		if (arr != null) {
			return arr;
		}
		try {
			return new int[length];
		} catch (OutOfMemoryError e) {
			// One retry after a GC request; a second OutOfMemoryError propagates.
			System.gc();
			return new int[length];
		}
	}

	public synchronized final Bitmap copy(Bitmap b) {
		return copyBitmap(b);
	}

	/**
	 * Returns this bitmap to this pool. Once this method has been called on a bitmap, this bitmap object should not be referenced anymore.
	 */
	public synchronized final void freeBitmap(Bitmap bitmap) {
		new StringBuilder("BitmapPool.freeBitmap() called:").append(callerTrace());
		if (bitmap == null)
			return;
		// Stays null outside debug mode, so the warning below then shows "null".
		String desc = null;
		boolean valid;
		if (debugEnabled) {
			TrackedBitmap trackedBitmap = trackers.get(bitmap);
			if (trackedBitmap == null) {
				valid = false;
				desc = describe(bitmap, "Unknown");
			} else {
				// Lets the cleanup thread report this bitmap as freed once it is collected.
				trackedBitmap.recycled = true;
				desc = trackedBitmap.description;
				valid = true;
			}
		} else {
			valid = false;
		}
		if (bitmapOps.release(bitmap)) {
			if (valid) {
				new StringBuilder("Freed: ").append(desc).append(", total references: ").append(bitmapOps.size());
			} else {
				new StringBuilder("Freed: ").append(desc).append(", total references: ").append(bitmapOps.size());
			}
		} else {
			Log2.warn("Trying to free " + desc + ", which was already freed.");
		}
	}
}
