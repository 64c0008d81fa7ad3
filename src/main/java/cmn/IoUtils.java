/*
 * Provides a quiet close for cleanup paths, where a failure to close must not hide the real result
 * or exception.
 */
package cmn;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
	/** Closes a stream or cursor that may be null, ignoring a failure to close. */
	public static void closeQuietly(final Closeable closeable) {
		if(closeable == null) return;
		try {
			closeable.close();
		} catch(IOException e) {
			// nothing more can be done with it
		}
	}
}
