/*
 * Registers a finished video with the MediaStore, recording its title, the time added and a WebM
 * mime type. Below API level 29 the new row just points at the existing file path. From 29 on, the
 * store creates its own file named after the source file, and the video bytes are copied into it
 * through the returned uri.
 */
package com.appspot.swisscodemonkeys.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class to insert videos into the MediaStore.
 *
 */
public class MediaStoreHelper {

	@SuppressWarnings("unused")
	private static final String TAG = "c";

	public static Uri insertVideo(Context context, String filePath, String name) throws IOException {
        final ContentValues values = new ContentValues(4);
        values.put(MediaColumns.TITLE, name);
        // DATE_ADDED is stored in seconds since the epoch, hence the division of the millisecond
        // clock by 1000.
        values.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaColumns.MIME_TYPE, "video/webm");
        ContentResolver contentResolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT < 29) {
            values.put(MediaColumns.DATA, filePath);
            return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Since Android 10 an app may not name the stored file: the video is copied into the
        // store's own file.
        values.put(MediaColumns.DISPLAY_NAME, new File(filePath).getName());
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Both streams are closed by try-with-resources even when reading or writing throws, and
        // the IOException reaches the caller.
        try (InputStream in = new FileInputStream(filePath); OutputStream out = contentResolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Only the bytes actually read are written each round, so a short final chunk is
            // copied without padding.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return uri;
	}
}
