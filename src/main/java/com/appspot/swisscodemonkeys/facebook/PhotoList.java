/*
 * A three-column grid shows photos from one Facebook album, whose Graph edge and title arrive as
 * intent extras, and PhotoAdapter loads them in pages. After wiring the grid, onCreate cancels any
 * load task the adapter holds, clears its page store and next-page token, and then calls loadMore.
 * Without a current access token the screen closes before any of this.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.os.Bundle;
import android.widget.GridView;

import cmn.BackgroundTask;
import cmn.BaseActivity;

import com.albumpicker.PickerIds;
import com.albumpicker.PickerLayouts;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import scm.adapter.PageStore;

import adprovider.Tracker;

/**
 * Activity for choosing which photo to import from Facebook.
 *
 */
public class PhotoList extends BaseActivity {
    PhotoAdapter adapter;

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
        setContentView(PickerLayouts.photo_list);
        setTitle(getIntent().getExtras().getString("title"));
        final String edgeString = getIntent().getExtras().getString("album");


        GridView gridView = (GridView) findViewById(PickerIds.photo_grid);
        adapter = new PhotoAdapter(this, edgeString);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter.scrollListener);

        gridView.setOnItemClickListener(new PhotoClickListener(this));

        //Reset adapter
        final PhotoAdapter photoAdapter = adapter;
        // The task is stopped in two ways, by its cancelled flag and by cancelling its future, and
        // is then detached from the adapter.
        if (photoAdapter.loadTask != null && !photoAdapter.loadTask.cancelled.get()) {
            BackgroundTask loadTask = photoAdapter.loadTask;
            loadTask.cancelled.set(true);
            loadTask.future.cancel(true);
            photoAdapter.loadTask = null;
        }
        PageStore<Photo> results = photoAdapter.data;
        // With the token null and the items empty, the store is back in its initial state before
        // loadMore runs.
        results.nextToken = null;
        results.items.clear();
        photoAdapter.notifyDataSetChanged();
        photoAdapter.loadMore();

        Tracker.trackActivity(this, null);
    }
}
