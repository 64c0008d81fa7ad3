/*
 * The albumsOpen flag survives recreation in the saved state, so a screen rebuilt while AlbumList
 * is open does not fetch again and only waits for that list's result. The album request runs in a
 * BackgroundTask. It returns either the answer as a JSON string or the exception, and
 * onPostExecute tells them apart by type. Whatever AlbumList returns, a cancel included, is handed
 * on unchanged.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import cmn.ActivityUtil;
import cmn.BackgroundTask;
import cmn.BaseActivity;
import cmn.UrlEncoder;

import com.appspot.swisscodemonkeys.R;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.IOException;

import org.json.JSONException;

/**
 * The entry screen of the Facebook import, which the gallery starts for a result: signs in, asks
 * the photo service for the user's albums and opens them in AlbumList; the photo picked there
 * comes back as this screen's result. A failed request shows its error and returns nothing.
 */
public class FacebookAlbumsActivity extends BaseActivity {
    private static final int REQUEST_ALBUMS = ActivityUtil.newRequestCode();
    private static final String STATE_ALBUMS_OPEN = "albumsOpen";

    private boolean albumsOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Without a signed-in user there is no token to ask the service with, so the screen closes
        // with no result set.
        if (AccessToken.getCurrentAccessToken() == null) {
            finish();
            return;
        }
        setContentView(new ProgressBar(this));
        // A screen made again after its album list opened waits for that list.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_ALBUMS_OPEN)) {
            albumsOpen = true;
            return;
        }
        new BackgroundTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground() {
                try {
                    // The field list is URL-encoded whole so its commas and braces travel as one
                    // query value. toString turns the answer into text that fits in the Intent
                    // extra.
                    return PhotoService.get(FacebookAlbumsActivity.this,
                            "/me/albums?fields=" + UrlEncoder.encode("name,id,count,cover_photo{picture}")).toString();
                } catch (IOException | JSONException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object albums) {
                // The task can finish after the screen is gone, and a destroyed activity must not
                // start another screen or show a toast.
                if (isDestroyed()) {
                    return;
                }
                if (albums instanceof String) {
                    albumsOpen = true;
                    startActivityForResult(new Intent(FacebookAlbumsActivity.this, AlbumList.class)
                            .putExtra("albums", (String) albums), REQUEST_ALBUMS);
                } else {
                    Toast.makeText(FacebookAlbumsActivity.this, getString(R.string.facebook_albums_error,
                            ((Exception) albums).getMessage()), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ALBUMS_OPEN, albumsOpen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards whatever came back, whatever its request code, including RESULT_CANCELED with
        // null data, and then closes.
        setResult(resultCode, data);
        finish();
    }
}
