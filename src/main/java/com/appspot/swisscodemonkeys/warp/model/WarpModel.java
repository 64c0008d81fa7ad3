package com.appspot.swisscodemonkeys.warp.model;

import android.content.Context;

import com.appspot.swisscodemonkeys.warp.EntryListener;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.WarpLoader;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

/**
 * Adds warp results to the overlay model: a keyframe builder that starts empty, and a displacement
 * map. The map is dropped whenever face params are set, so a map built for earlier params is not
 * reused.
 */
public class WarpModel extends OverlayModel {
    private static final String TAG = "d";
    protected final WarpLoader warpHelper;
    public WarpProto.KeyframeList.KeyframeListBuilder resultBuilder = WarpProto.KeyframeList.newBuilder();
    public int[] displaceMap;

    public WarpModel(Context context, EntryListener.EntryList callbacks, WarpSettings settings) {
        super(context, callbacks, settings);
        warpHelper = new WarpLoader(settings);
    }

    @Override
    public void setParams(FaceParams faceParams) {
        super.setParams(faceParams);
        // Cleared after the params change, so readers see null until a new map is assigned.
        displaceMap = null;
    }
}
