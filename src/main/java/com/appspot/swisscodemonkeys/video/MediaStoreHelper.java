package com.appspot.swisscodemonkeys.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

/**
 * Helper class to insert videos into the MediaStore.
 *
 */
public class MediaStoreHelper {

	@SuppressWarnings("unused")
	private static final String TAG = "c";

	public static Uri insertVideo(Context context, String filePath, String name) {
        final ContentValues values = new ContentValues(4);
        values.put(MediaColumns.TITLE, name);
        // MediaStore DATE_ADDED is in seconds, so the milliseconds are divided by 1000.
        values.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // The MIME type is fixed to WebM whatever the file name says.
        values.put(MediaColumns.MIME_TYPE, "video/webm");
        values.put(MediaColumns.DATA, filePath);
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
}
