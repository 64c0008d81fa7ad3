/*
 * Offers a dismiss that screens can call at teardown without first checking whether the dialog is
 * absent or already detached.
 */
package cmn;

import android.content.DialogInterface;

public final class DialogUtils {
	/**
	 * Dismisses the dialog if there is one. A dialog whose window is already gone (its activity
	 * finished) throws IllegalArgumentException on dismiss; that is logged and ignored.
	 */
	public static void dismiss(final DialogInterface dialog) {
		if(dialog == null) return;
		try {
			dialog.dismiss();
		} catch(IllegalArgumentException e) {
			Log2.logException(e);
		}
	}
}
