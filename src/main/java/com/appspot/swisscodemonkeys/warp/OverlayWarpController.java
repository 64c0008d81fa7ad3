/*
 * Carries overlay layers through each image load. copyEntryParams builds WarpLayer objects from
 * the entry's clips into an OverlayState. decodeImage runs the base decode first and then
 * publishes that list on the shared OverlayModel. newLoadParams returns OverlayState so that the
 * casts in both overrides hold.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;

import com.appspot.swisscodemonkeys.warp.model.OverlayModel;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.util.List;

public class OverlayWarpController extends WarpImageLoader {
    private static final String TAG2 = "n";

    protected static class OverlayState extends LoadParams {
        public List<WarpLayer> overlays;
    }

    private final OverlayModel overlayModel;

    public OverlayWarpController(Activity activity, EntryListener.EntriesCallback entryListener, WarpListener callback) {
        super(activity, entryListener, callback);
        // The inherited model must really be an OverlayModel, or construction fails here with a
        // ClassCastException.
        overlayModel = (OverlayModel)model;
    }

    @Override
    protected LoadParams newLoadParams() {
        // Subclasses override this again with a subtype, so callers must treat the result only as
        // an OverlayState.
        return new OverlayState();
    }

    @Override
    protected synchronized void decodeImage(LoadParams newState) throws Exception {
        super.decodeImage(newState);
        final OverlayState t = (OverlayState)newState;
        // Replaces the model's list outright, so a load whose params were never filled in leaves
        // the model with null overlays.
        overlayModel.overlays = t.overlays;
    }

    @Override
    protected void copyEntryParams(EntryThumbnailLoader entry, LoadParams mutableState) {
        super.copyEntryParams(entry, mutableState);
        OverlayState overlayParams = (OverlayState) mutableState;
        overlayParams.overlays = WarpLayer.createAll(entry.entry.clips_, activity.getApplicationContext());
    }
}
