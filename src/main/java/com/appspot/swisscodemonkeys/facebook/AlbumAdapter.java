/*
 * Fills each row from the Album at its position, reusing the recycled view when one is given. The
 * name and count are set at once, while ImageLoader loads the cover from its url.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmn.ImageLoader;

import com.appspot.swisscodemonkeys.R;

/**
 * Rows of the album list: cover, name and photo count of each album.
 */
public class AlbumAdapter extends ArrayAdapter<Album> {
    private final AlbumList albumList;
    private final int layoutId;

    public AlbumAdapter(Context context, AlbumList albumList, int layoutId) {
        super(context, layoutId);
        this.albumList = albumList;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : albumList.getLayoutInflater().inflate(layoutId, parent, false);
        Album album = getItem(position);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.name);
        // The fixed "Photos of You" entry has no count and no cover.
        ((TextView) view.findViewById(R.id.album_count)).setText(album.count > 0
                ? albumList.getString(R.string.facebook_photo_count, album.count) : "");
        ImageView cover = (ImageView) view.findViewById(R.id.album_cover);
        // Clears the earlier album's cover first, so a reused row does not keep showing it while
        // the new cover loads or when there is none.
        cover.setImageDrawable(null);
        if (album.coverUrl != null) {
            ImageLoader.getInstance().load(cover, album.coverUrl);
        } else {
            cover.setTag(null);
        }
        return view;
    }
}
