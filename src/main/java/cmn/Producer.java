/*
 * Supplies the value that a LazyValue computes; LazyValue casts the result to its own type without
 * a check.
 */
package cmn;

/** Makes a value when it is first needed (LazyValue). */
public interface Producer {
	Object produce();
}
