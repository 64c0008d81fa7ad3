/*
 * Passes a loaded original bitmap to the adapter for this row's original image view, along with
 * the item the row was bound to. A bitmap that arrives after the row is reused is ignored.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Bitmap;
import android.view.View;

final class OriginalCallback implements ImageItem.BitmapCallback {
    private final GalleryAdapter gallery;
    final GalleryAdapter.ViewHolder holder;
    final View row;
    final ImageItem item;

    OriginalCallback(GalleryAdapter gallery, GalleryAdapter.ViewHolder holder, View row, ImageItem item) {
        this.gallery = gallery;
        this.holder = holder;
        this.row = row;
        this.item = item;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        gallery.applyBitmap(bitmap, holder.originalView, row, item);
    }
}
