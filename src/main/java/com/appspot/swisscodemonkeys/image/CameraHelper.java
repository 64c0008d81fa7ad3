/*
 * Launches the system camera to write a photo to one fixed file in the app's external files
 * directory, and later returns that file as a Uri once it exists. startCamera and getPhotoUri
 * resolve the same path through tempPhotoFile, so getPhotoUri is meant to be called after the
 * camera activity returns.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cmn.Log2;

import java.io.File;

/**
 * Helper for camera image picking.
 */
public class CameraHelper {

	private static final String TAG = "c";

	private CameraHelper() {
	}

	/**
	 * Returns null when the file is absent, not a regular file, unreadable, or access throws
	 * SecurityException.
	 */
	public static Uri getPhotoUri(Context context) {
		File photo = tempPhotoFile(context);
		try {
			if (photo.isFile() && photo.canRead()) {
				return Uri.fromFile(photo);
			}
		} catch (SecurityException securityException) {
			Log2.logException(securityException);
		}
		return null;
	}

	public static void startCamera(Activity activity, int requestCode) {
		Uri photoUri = Uri.fromFile(tempPhotoFile(activity));
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(intent, requestCode);
			return;
		} catch (Exception e) {
		}
		// Reached only when building or launching the intent threw; the error is shown as a toast
		// instead of being rethrown.
		Toast.makeText(activity, "Error while opening camera", Toast.LENGTH_SHORT).show();
	}

	private static File tempPhotoFile(Context context) {
		File tempDir = new File(context.getExternalFilesDir(null), "temp_photo.jpg");
		return tempDir;
	}
}
