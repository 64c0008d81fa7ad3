package com.appspot.swisscodemonkeys.warp.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.appspot.swisscodemonkeys.image.ImageUtils;

public class BitmapSaver {
    private static final String TAG = "b";
    public Context context;
    public BitmapSaver(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The title and directory are passed through to ImageUtils in its own argument order.
     */
    public final Uri saveBitmap(Bitmap result, final String title, final String directory) {

        // Holds the application context, which outlives any single activity.
        return ImageUtils.saveImage(context, result, directory, title);
    }
}
