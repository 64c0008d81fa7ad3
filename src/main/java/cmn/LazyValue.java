/*
 * get holds the object's lock, so concurrent first calls produce the value only once; ready is
 * volatile, so it can be polled without the lock.
 */
package cmn;

/** A value made once, by the first get from any thread, and kept. */
public final class LazyValue<T> {
	private final Producer producer;
	private T value;
	/** True once the value is made. */
	public volatile boolean ready;
	public LazyValue(final Producer producer) {
		this.producer = producer;
	}
	@SuppressWarnings("unchecked")
	public synchronized T get() {
		if(!ready) {
			// If produce throws, ready stays false and the next get tries again; a null result is
			// kept and not made again.
			value = (T)producer.produce();
			ready = true;
		}
		return value;
	}
}
