/*
 * Holds callbacks that react to the outcome of saving a scene. On success each ResultListener
 * clears or dismisses its progress UI; on failure it picks a toast by whether the exception is a
 * SavePermissionException. One variant finishes the activity, one shares the saved image, and one
 * dismisses a progress controller.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.image.ImageUtils.ImageFormat;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Scene;

public final class SaveHelper {

	public interface ProgressListener {
		void setInProgress(boolean inProgress);
	}
	
	public interface ResultListener {
		void onResult(WarpProto.Scene result);
		void onFailure(Exception x);
	}

	/**
	 * Progress UI that can also be closed outright.
	 */
	public interface ProgressController extends ProgressListener {
		void dismiss();
	}
	
	public static final class FinishingResultListener implements ResultListener {

		private final Activity activity;
		private final ProgressListener progress;
		private final boolean finishOnResult;

		public FinishingResultListener(Activity activity, ProgressListener progress) {
			this.progress = progress;
			this.activity = activity;
			// Always true, so every successful result finishes the activity.
			this.finishOnResult = true;
		}
	
		@Override
		public void onResult(Scene result) {
			progress.setInProgress(false);
			if (finishOnResult) {
				activity.finish();
			}
		}
		
		@Override
		public void onFailure(Exception x) {
			// Progress is not cleared on failure; only the message differs between permission and
			// other errors.
			Toast.makeText(activity, x instanceof SavePermissionException ? R.string.save_error_permission : R.string.could_not_save_file, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public static final class ShareResultListener implements ResultListener {
		
		private final Activity activity;
		private final ProgressListener progress;

		public ShareResultListener(final Activity activity, final ProgressListener progress) {
			this.progress = progress;
			this.activity = activity;
		}

		@Override
		public void onResult(WarpProto.Scene scene) {
			progress.setInProgress(false);
			// The scene's title field carries the saved image's URI string, which is shared as a
			// JPEG.
			Uri uri = Uri.parse(scene.title_);
			ShareHelper.shareImage(activity, uri, ImageFormat.JPEG.mimeType);		
		}
		
		@Override
		public void onFailure(Exception x) {
			Toast.makeText(activity, x instanceof SavePermissionException ? R.string.save_error_permission : R.string.could_not_save_file, Toast.LENGTH_SHORT).show();
		}

	}

	public static final class DismissingResultListener implements ResultListener {

		private final ProgressController progress;
		private final Activity activity;
		
		public DismissingResultListener(Activity activity, SaveHelper.ProgressController progress) {
			this.progress = progress;
			this.activity = activity;
		}

		@Override
		public void onResult(Scene result) {
			// Progress is cleared only for a result with a title, but the controller is dismissed
			// in every case.
			if (result != null && result.title_ != null) {
				progress.setInProgress(false);
			}
			progress.dismiss();
		}
	
		@Override
		public void onFailure(Exception x) {
			// A permission error shows a toast and keeps the controller open; any other error
			// dismisses it without a message.
			if (x instanceof SavePermissionException) {
				Toast.makeText(activity, 
						x instanceof SavePermissionException ? R.string.save_error_permission : R.string.could_not_save_file, 
						Toast.LENGTH_SHORT).show();
			} else {
				progress.dismiss();
			}
		}

	};

	/**
	 * Signals that saving failed for lack of permission, which selects the permission error
	 * message.
	 */
	public static final class SavePermissionException extends Exception {}
}
