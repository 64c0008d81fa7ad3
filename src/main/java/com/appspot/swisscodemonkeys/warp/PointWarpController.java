/*
 * Adds displacement data on top of overlay loading. copyEntryParams stores the entry's comment
 * text as pointsData, or null when the entry has no comment. decodeImage first runs the overlay
 * and base decode. It then turns that text into an int displacement array on the WarpModel through
 * DisplacementStore, or clears the array.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;

import com.appspot.swisscodemonkeys.warp.helpers.DisplacementStore;
import com.appspot.swisscodemonkeys.warp.model.WarpModel;

public class PointWarpController extends OverlayWarpController {
    private static final String TAG3 = "p";
    public static class PointState extends OverlayState {
        public String pointsData;
        protected PointState() {}
    }

    private final DisplacementStore pointMapper;
    private final WarpModel warpModel;


    public PointWarpController(Activity activity, EntryListener.EntriesCallback entryListener, WarpListener callback) {
        super(activity, entryListener, callback);
        // Displacement data is resolved against the repository's gallery directory.
        pointMapper = new DisplacementStore(repository.galleryDir);
        warpModel = (WarpModel)model;
    }

    @Override
    protected LoadParams newLoadParams() {
        return new PointState();
    }

    @Override
    protected synchronized void decodeImage(LoadParams newState) throws Exception {
        super.decodeImage(newState);
        final PointState pointState = (PointState)newState;
        // Clearing on null keeps the previous entry's displacement map from carrying over to an
        // entry that has none.
        if (pointState.pointsData != null) {
            final int[] displace = pointMapper.loadDisplacements(pointState.pointsData);
            warpModel.displaceMap = displace;
        }
        else{
            warpModel.displaceMap = null;
        }
    }

    @Override
    protected void copyEntryParams(EntryThumbnailLoader entry, LoadParams mutableState) {
        super.copyEntryParams(entry, mutableState);
        PointState pointState = (PointState) mutableState;
        pointState.pointsData = !entry.entry.hasComment() ? null : entry.entry.comment_;
    }
}
