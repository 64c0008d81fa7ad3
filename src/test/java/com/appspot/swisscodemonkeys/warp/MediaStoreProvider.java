/*
 * Stands in for the media store in tests. insert only hands out an increasing id, and openFile
 * opens a cache file named after that id, so callers write the picture data themselves. query and
 * delete see a row only while that file exists.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The device's picture store for tests: each inserted row is a file in the app's cache. */
public class MediaStoreProvider extends ContentProvider {
  /**
   * Incremented on every insert and never reused; it lives only as long as this provider instance.
   */
  private long nextId = 1;

  @Override public boolean onCreate() {
    return true;
  }

  private File file(Uri uri) {
    // parseId reads the uri's last path segment, so every uri passed here must end in a numeric
    // id.
    return new File(getContext().getCacheDir(), "media_" + ContentUris.parseId(uri));
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    // The values are ignored and no file is created, so the new row stays invisible to query until
    // data is written through openFile.
    return ContentUris.withAppendedId(uri, nextId++);
  }

  @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // parseMode turns a mode such as "w" or "r" into flags; opening a missing file read-only
    // throws FileNotFoundException.
    return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
  }

  @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    // Pictures are stored upright: every column but the id reads 0.
    String[] columns = projection != null ? projection : new String[] {"_id"};
    MatrixCursor cursor = new MatrixCursor(columns);
    if (file(uri).exists()) {
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        // For example, the projection {"_id", "orientation"} on an id of 5 gives the row {5, 0}.
        row[i] = columns[i].equals("_id") ? ContentUris.parseId(uri) : 0;
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  @Override public int delete(Uri uri, String selection, String[] args) {
    // Returns 1 if the backing file was deleted and 0 otherwise, including when it never existed.
    return file(uri).delete() ? 1 : 0;
  }

  @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }

  @Override public String getType(Uri uri) {
    return "image/jpeg";
  }
}
