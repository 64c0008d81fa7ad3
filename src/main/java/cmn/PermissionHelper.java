/*
 * Holds one pending callback per helper. request either answers at once or stores the callback and
 * asks the system, and onRequestPermissionsResult then delivers the answer and clears the
 * callback.
 */
package cmn;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permission that saving pictures needs. The screen passes its
 * onRequestPermissionsResult on to this helper.
 */
public final class PermissionHelper {
	public interface Callback {
		void onGranted();
		void onDenied();
	}
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * onRequestPermissionsResult ignores results that carry any other code.
	 */
	private final int requestCode = ActivityUtil.newRequestCode();
	private final Activity activity;
	private Callback pending;
	public PermissionHelper(final Activity activity) {
		this.activity = activity;
	}
	/** Answers at once when the permission is held, else after the user's choice. */
	public void request(final Callback callback) {
		if(ContextCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
			callback.onGranted();
			return;
		}
		// A second request made before the answer replaces the stored callback, so only the latest
		// one hears the result.
		pending = callback;
		ActivityCompat.requestPermissions(activity, new String[] {PERMISSION}, requestCode);
	}
	public void onRequestPermissionsResult(final int requestCode, final int[] grantResults) {
		if(requestCode != this.requestCode || pending == null) return;
		final Callback callback = pending;
		// Cleared before the call, so the callback may start a new request and a repeated result
		// is ignored.
		pending = null;
		// An empty grantResults counts as denied.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			callback.onGranted();
		} else {
			callback.onDenied();
		}
	}
}
