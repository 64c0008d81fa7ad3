/*
 * Adds a public list of overlay layers to the base session model. The list is null until a
 * controller assigns it, as the load and warp controllers do.
 */
package com.appspot.swisscodemonkeys.warp.model;

import android.content.Context;

import com.appspot.swisscodemonkeys.warp.EntryListener;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.util.List;

public class OverlayModel extends BaseModel {
    private static final String TAG = "c";
    public List<WarpLayer> overlays;
    public OverlayModel(Context context, EntryListener.EntryList callbacks, WarpSettings settings) {
        super(context, callbacks, settings);
    }
}
