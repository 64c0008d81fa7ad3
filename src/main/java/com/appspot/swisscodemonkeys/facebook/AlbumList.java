/*
 * An album list is built from Facebook album JSON passed in the intent, and a photo picked from
 * one of those albums is passed back as this screen's own result. A fixed "Photos of You" entry
 * pointing at /me/photos always comes first. After it comes each album in the data array with a
 * positive count; AlbumClickListener handles taps on the entries. Without a current access token
 * the screen closes at once.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cmn.BaseActivity;

import com.albumpicker.PickerIds;
import com.albumpicker.PickerLayouts;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adprovider.Tracker;

/**
 * Activity for choosing which album to import from.
 *
 */
public class AlbumList extends BaseActivity {

    private static final String TAG = AlbumList.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // If they are not logged in ignore
        if (accessToken == null) {
            finish();
            return;
        }
        setContentView(PickerLayouts.album_list);
        setTitle("Select Facebook Album");
        final ListView list = (ListView) findViewById(PickerIds.album_list);
        ArrayAdapter<Album> adapter = new AlbumAdapter(this, this, PickerLayouts.album_item);
        list.setAdapter(adapter);
        Album fbAlbum = new Album();
        fbAlbum.name = "Photos of You";
        fbAlbum.edge = "/me/photos";
        adapter.add(fbAlbum);


        try {
            // A missing or malformed albums string ends up in the outer catch and leaves only the
            // fixed entry; an intent without extras throws here.
            JSONObject albumsObj = new JSONObject(getIntent().getExtras().getString("albums"));
            albumsObj.toString(1);

            JSONArray data = albumsObj.getJSONArray("data");

            for (int i = 0; i < data.length() ; i++) {
                // The try around each album skips one malformed entry without losing the rest.
                try {
                    JSONObject albumObj = data.getJSONObject(i);
                    Album album = new Album();
                    album.name = albumObj.getString("name");
                    // The edge is a Graph API path; for example, id 123 gives /123/photos.
                    album.edge = "/" + albumObj.getString("id") + "/photos";
                    // Albums without a count are treated as 0 and so are dropped below.
                    album.count = albumObj.has("count") ? albumObj.getInt("count") : 0;
                    if (albumObj.has("cover_photo")) {
                        JSONObject coverPhoto = albumObj.getJSONObject("cover_photo");
                        if (coverPhoto.has("picture")) {
                            album.coverUrl = coverPhoto.getString("picture");
                        }
                    }
                    if (album.count > 0) {
                        adapter.add(album);
                    }
                } catch (JSONException e) {
                    // Do nothing
                }
            }

        } catch (JSONException e) {
            // Do nothing
        }

        adapter.notifyDataSetChanged();

        list.setOnItemClickListener(new AlbumClickListener(this, adapter));

        Tracker.trackActivity(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A photo picked in an album is this screen's result too.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
