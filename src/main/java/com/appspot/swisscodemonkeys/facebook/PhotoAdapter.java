/*
 * PagedAdapter asks fetchPage for each further page and binds each photo into a view made by
 * createItemView. Its data store holds the cursor of the page to fetch next. Each request asks for
 * 24 photos with only the picture and source fields.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import cmn.DisplayUtil;
import cmn.ImageLoader;
import cmn.UrlEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import scm.adapter.PageStore;
import scm.adapter.PagedAdapter;

/**
 * The photos of an album edge, fetched from the photo service a page at a time, following its
 * paging cursors.
 */
public class PhotoAdapter extends PagedAdapter<Photo> {
    private static final int PAGE_SIZE = 24;

    private final PhotoList photoList;
    private final String edge;

    public PhotoAdapter(PhotoList photoList, String edge) {
        super(photoList, new PageStore<Photo>());
        this.photoList = photoList;
        this.edge = edge;
    }

    @Override
    protected View createItemView(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every row is 100 dp tall and cropped to fill, so thumbnails of any shape get the same
        // height.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(100)));
        return view;
    }

    @Override
    protected Page<Photo> fetchPage() throws Exception {
        // A null token means the first page, which is requested without an after cursor.
        String after = data.nextToken;
        JSONObject answer = PhotoService.get(photoList, edge + "?fields=picture,source&limit=" + PAGE_SIZE
                + (after != null ? "&after=" + UrlEncoder.encode(after) : ""));
        Page<Photo> page = new Page<Photo>();
        JSONArray items = answer.getJSONArray("data");
        for (int i = 0; i < items.length(); i++) {
            Photo photo = new Photo();
            photo.picture = items.getJSONObject(i).getString("picture");
            photo.source = items.getJSONObject(i).getString("source");
            page.items.add(photo);
        }
        // The service names a next page only while there is one.
        JSONObject paging = answer.optJSONObject("paging");
        page.hasMore = paging != null && paging.has("next");
        // The cursor is read only when a next page exists. For example, a last page of 10 photos
        // has no next link, so hasMore is false and the token is null.
        page.nextToken = page.hasMore ? paging.getJSONObject("cursors").getString("after") : null;
        return page;
    }

    @Override
    protected void bindItem(View view, Photo photo) {
        ImageLoader.getInstance().load((ImageView) view, photo.picture);
    }
}
