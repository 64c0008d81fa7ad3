/*
 * Holds one shared time stamp, written when new remote config values arrive and readable from any
 * thread.
 */
package cmn;

public final class ConfigUpdates {
	/** Wall-clock time of the last change of the remote config, set by Dispatch.dispatch. */
	public static volatile long lastUpdateMillis;
}
