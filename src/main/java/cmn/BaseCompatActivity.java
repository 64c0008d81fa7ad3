/*
 * The same forwarding to a DialogHost.Helper as the plain base, but on an AppCompatActivity.
 * Lifecycle calls reach the helper after super on the way up and before super on the way down.
 */
package cmn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens, whose dialogs use the support fragment manager.
 */
public class BaseCompatActivity extends AppCompatActivity implements DialogHost {
	private final DialogHost.Helper host = new DialogHost.Helper();
	// Screens switch these off; this base adds neither ads nor a default menu, so nothing reads them.
	protected boolean showAds = true;
	protected boolean showDefaultMenu = true;
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so the framework has restored its state before the helper
		// reads savedInstanceState.
		host.onCreate(savedInstanceState);
	}
	@Override protected void onResume() {
		super.onResume();
		host.onResume();
	}
	@Override protected void onPause() {
		// The helper goes first on the way down, so it sees the activity before the framework
		// pauses it.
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
