package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Bitmap;

/**
 * Loads are asynchronous from the caller's view; the callback may arrive after the row is reused.
 */
public interface ImageItem {
    public interface BitmapCallback {
        void onLoaded(final Bitmap bitmap);
    }

    /**
     * Loads the original image and calls back callback.onLoaded when loaded.
     * @param callback called back when loading complete.
     */
    void loadOriginal(final ImageItem.BitmapCallback callback);

    /**
     * Loads the warped image and calls back callback.onLoaded when loaded.
     * @param callback called back when loading complete.
     */
    void loadWarped(final ImageItem.BitmapCallback callback);
}
