/*
 * Looks up the clicked album in the adapter and starts PhotoList for it, passing the album's name
 * as the title and its edge as the list to page through.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cmn.ActivityUtil;

/**
 * Opens the photos of the picked album; AlbumList passes the picked photo back.
 */
public class AlbumClickListener implements AdapterView.OnItemClickListener {
    /**
     * Taken once from ActivityUtil.newRequestCode when the class loads, so every click uses the
     * same code.
     */
    static final int REQUEST_PHOTO = ActivityUtil.newRequestCode();

    private final AlbumList albumList;
    private final ArrayAdapter<Album> adapter;

    public AlbumClickListener(AlbumList albumList, ArrayAdapter<Album> adapter) {
        this.albumList = albumList;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter rather than the parent, so position must index the adapter
        // directly.
        Album album = adapter.getItem(position);
        albumList.startActivityForResult(new Intent(albumList, PhotoList.class)
                .putExtra("title", album.name).putExtra("album", album.edge), REQUEST_PHOTO);
    }
}
