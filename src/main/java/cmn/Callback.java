/*
 * A single-method interface, so a lambda or method reference can serve as one.
 */
package cmn;

/**
 * Receives one value, such as the result of a background load.
 */
public interface Callback<T> {
	void accept(T value);
}
