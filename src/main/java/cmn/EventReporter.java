/*
 * Writes each reported record as one info line under the tag EventReporter.
 */
package cmn;

import android.util.Log;

/**
 * Reports a record, such as a user's feedback, given as URL-encoded form data. The feedback
 * server is not part of this project, so the record is written to the log.
 */
public final class EventReporter {
	public static void trackEvent(final String category, final String data) {
		// A null category drops the prefix: ("Feedback", "a=1") logs "Feedback: a=1", and (null,
		// "a=1") logs "a=1".
		Log.i("EventReporter", (category == null ? "" : category + ": ") + data);
	}
}
