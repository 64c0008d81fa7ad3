/*
 * Base screens route their lifecycle calls through a Helper, which keeps that screen's listeners
 * and managed dialogs. On resume the global EngagementManager count is raised before the listeners
 * hear it, and on pause the listeners hear it before the count drops, so the two calls mirror each
 * other. On destroy every managed dialog is dismissed once and the list is emptied.
 */
package cmn;

import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screen of the app (BaseActivity, BaseCompatActivity): views and ad code hear its resume and
 * pause, and the dialogs it manages are dismissed with it.
 */
public interface DialogHost {
	/** True when the screen was recreated from a saved state, so it is not counted again. */
	boolean isTrackingSuppressed();
	void addListener(EngagementManager.Listener listener);
	void removeListener(EngagementManager.Listener listener);
	/** The dialog is dismissed when the screen is destroyed, if it is still up then. */
	void manageDialog(Dialog dialog);

	/** What the base screens share; each lifecycle method is called from the screen's own. */
	final class Helper {
		/**
		 * Copy-on-write, so a listener may remove itself, or another, while resume or pause is
		 * iterating.
		 */
		private final List<EngagementManager.Listener> listeners = new CopyOnWriteArrayList<EngagementManager.Listener>();
		private final List<Dialog> dialogs = new ArrayList<Dialog>();
		/**
		 * Set only in onCreate, from whether a saved state was given.
		 */
		boolean trackingSuppressed;
		void onCreate(final Bundle savedInstanceState) {
			trackingSuppressed = savedInstanceState != null;
		}
		void onResume() {
			EngagementManager.onScreenResumed();
			for(EngagementManager.Listener listener: listeners) listener.onResumed();
		}
		void onPause() {
			for(EngagementManager.Listener listener: listeners) listener.onPaused();
			EngagementManager.onScreenPaused();
		}
		void onDestroy() {
			// DialogUtils.dismiss skips null entries and swallows the error of a dialog whose
			// window is gone, so one stale dialog does not stop the rest from closing.
			for(Dialog dialog: dialogs) DialogUtils.dismiss(dialog);
			dialogs.clear();
		}
		void addListener(final EngagementManager.Listener listener) {
			listeners.add(listener);
		}
		void removeListener(final EngagementManager.Listener listener) {
			listeners.remove(listener);
		}
		void manageDialog(final Dialog dialog) {
			dialogs.add(dialog);
		}
	}
}
