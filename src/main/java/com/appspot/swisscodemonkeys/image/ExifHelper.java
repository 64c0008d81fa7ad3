/*
 * Finds how far an image is rotated, either from the MediaStore orientation column or from the
 * file's EXIF orientation tag, and rotates bitmaps by a given number of degrees. Failures never
 * propagate: lookups fall back to 0 and rotate returns the input unchanged.
 */
package com.appspot.swisscodemonkeys.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import cmn.IoUtils;
import cmn.Log2;

import java.io.IOException;

public class ExifHelper {

	private static final String TAG = "d";

	/**
	 * Returns 0 when the query yields a null cursor or no rows or throws; the cursor is closed in
	 * every case.
	 */
	static int readOrientation(Context context, Uri uri) {
		int orientation = 0;
		Cursor cursor = null;
		try {
			String[] columns = { MediaStore.Images.ImageColumns.ORIENTATION };
			cursor = context.getContentResolver().query(uri, columns, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				orientation = cursor.getInt(0);
			}
		} catch (Exception e) {
			Log2.logException(e);
		} finally {
			IoUtils.closeQuietly(cursor);
		}
		return orientation;
	}

	/**
	 * Maps EXIF orientation codes to 90, 180 or 270; normal, mirrored and unknown values, or an
	 * unreadable file, all give 0.
	 */
	public static int getRotationDegrees(String imagePath) {
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (IOException e) {
			// Assume straight-up in case we can't get the orientation info.
		}
		return 0;
	}

	/**
	 * Rotates about the bitmap's center and recycles the input whenever a different bitmap
	 * results, so callers must use only the returned bitmap; zero rotation or null input returns
	 * the argument as is.
	 */
	public static Bitmap rotate(Bitmap bitmap, int rotation) {
		try {
			if (rotation != 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.setRotate((float) rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
				boolean isMutable = bitmap.isMutable();
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// The matrix form of createBitmap returns an immutable bitmap, so a mutable input
				// gets a mutable copy in its original config.
				if (isMutable) {
					Bitmap copy = Bitmap.createBitmap(rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), bitmap.getConfig());
					new Canvas(copy).drawBitmap(rotatedBitmap, 0, 0, null);
					rotatedBitmap.recycle();
					rotatedBitmap = copy;
				}
				// createBitmap may hand back the source itself, and this guard keeps the returned
				// bitmap from being recycled.
				if (bitmap != rotatedBitmap) {
					bitmap.recycle();
					bitmap = rotatedBitmap;
				}
			}
		} catch (OutOfMemoryError e) {
			// Ignore, keeping the original image.
		}
		return bitmap;
	}
}
