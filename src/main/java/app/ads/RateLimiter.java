package app.ads;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Throttles keys with a doubling backoff.
final class RateLimiter<T> {
	private final Map<T, ThrottleEntry> entries;

	static final class ThrottleEntry {
		long lastAttemptTime;
		long backoffMillis;

		private ThrottleEntry() {
			lastAttemptTime = SystemClock.elapsedRealtime();
			// A new key starts with a 2-second backoff.
			backoffMillis = 2000L;
		}

		final boolean isExpired() {
			// An entry lives until 30 minutes after its backoff ends, then it counts as gone and
			// the key starts over.
			return SystemClock.elapsedRealtime() > lastAttemptTime + backoffMillis + 30 *
					DateUtils.MINUTE_IN_MILLIS;
		}
	}

	RateLimiter() {
		// Expire in insertion order. Max 32 entries.
		entries = new LinkedHashMap<T, ThrottleEntry>() {
			@SuppressWarnings("unused")
			@Override
			protected final boolean removeEldestEntry(Map.Entry<T, ThrottleEntry> eldest) {
				// Beyond 32 keys the least recently touched is evicted, because touch reinserts
				// the key.
				return this.size() > 32;
			}
		};
	}

	final synchronized void touch(T key) {
		// Go through it once to get rid of expired entries.
		for (Iterator<ThrottleEntry> it = entries.values().iterator(); it.hasNext(); ) {
			ThrottleEntry entry = it.next();
			if (entry.isExpired()) {
				it.remove();
			}
		}
		// Bump the expiration date of the key, or add an entry for it.
		ThrottleEntry entry = entries.remove(key);
		if (entry == null) {
			entry = new ThrottleEntry();
		} else {
			entry.lastAttemptTime = SystemClock.elapsedRealtime();
			// Keep doubling the retry interval until it exceeds 128 seconds.
			if (entry.backoffMillis <= 128000L) {
				entry.backoffMillis *= 2;
			}
		}
		entries.put(key, entry);
	}

	final synchronized void forget(T key) {
		entries.remove(key);
	}

	/**
	 * @return The number of milliseconds it will take before this key is touchable again.
	 */
	final synchronized long getCooldownMillis(T key) {
		ThrottleEntry entry = entries.get(key);
		if (entry != null && !entry.isExpired()) {
			long timeToNext = entry.lastAttemptTime + entry.backoffMillis -
					SystemClock.elapsedRealtime();
			// Between the end of the backoff and expiry the key is already touchable, so the
			// cooldown reads 0.
			if (timeToNext < 0) {
				return 0;
			}
			return timeToNext;
		}
		return 0;
	}
}
