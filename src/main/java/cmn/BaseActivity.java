/*
 * A plain Activity that forwards its lifecycle and DialogHost calls to one DialogHost.Helper.
 * Tracking suppression, engagement listeners and managed dialogs all live in the helper.
 */
package cmn;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Base of the app's plain screens.
 */
public class BaseActivity extends Activity implements DialogHost {
	private final DialogHost.Helper host = new DialogHost.Helper();
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper runs after super while the activity is created and resumed.
		host.onCreate(savedInstanceState);
	}
	@Override protected void onResume() {
		super.onResume();
		host.onResume();
	}
	@Override protected void onPause() {
		// The helper runs before super on the way down, in onPause and onDestroy, so it acts while
		// the activity is still fully set up.
		host.onPause();
		super.onPause();
	}
	@Override protected void onDestroy() {
		host.onDestroy();
		super.onDestroy();
	}
	@Override public boolean isTrackingSuppressed() {
		return host.trackingSuppressed;
	}
	@Override public void addListener(final EngagementManager.Listener listener) {
		host.addListener(listener);
	}
	@Override public void removeListener(final EngagementManager.Listener listener) {
		host.removeListener(listener);
	}
	@Override public void manageDialog(final Dialog dialog) {
		host.manageDialog(dialog);
	}
}
