/*
 * The download runs in a BackgroundTask into one fixed file in the cache directory. Only when it
 * succeeds does the file's uri become PhotoList's OK result and the screen close. A failure is
 * logged and shown as a toast, and the list stays open for another pick.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.Log2;

import com.appspot.swisscodemonkeys.R;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the picked photo and returns it as PhotoList's result, the uri of its file.
 */
public class PhotoClickListener implements AdapterView.OnItemClickListener {
    private final PhotoList photoList;

    public PhotoClickListener(PhotoList photoList) {
        this.photoList = photoList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taken from the parent, so the item at this position must be a Photo or the cast fails.
        final Photo photo = (Photo) parent.getItemAtPosition(position);
        // Each import overwrites the last one, as a camera photo does.
        final File file = new File(photoList.getCacheDir(), "facebook_photo.jpg");
        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground() {
                try {
                    PhotoService.download(photo.source, file);
                    return true;
                } catch (IOException e) {
                    // No result is set here, so a partly written file from a failed download is
                    // never handed back.
                    Log2.logException(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                if (done) {
                    photoList.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    photoList.finish();
                } else {
                    Toast.makeText(photoList, R.string.facebook_photo_error, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
