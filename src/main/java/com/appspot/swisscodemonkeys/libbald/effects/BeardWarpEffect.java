package com.appspot.swisscodemonkeys.libbald.effects;

import static com.appspot.swisscodemonkeys.warp.WarpApplication.findEntry;

import android.content.Context;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.libbald.BaldWarpConfig;
import com.appspot.swisscodemonkeys.warp.EntryListener;
import com.appspot.swisscodemonkeys.warp.helpers.EffectKey;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.VectorMath;
import com.appspot.swisscodemonkeys.warp.model.WarpModel;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.util.Arrays;
import java.util.List;

/**
 * A WarpModel that supports beards.
 *
 */
public final class BeardWarpEffect extends WarpModel {

    private static final List<EffectKey> BEARDS = Arrays.asList(
    		findEntry("BEARD1"),
    		findEntry("BEARD2"),
    		findEntry("BEARD3"),
    		findEntry("BEARD4"),
    		findEntry("BEARD5"),
    		findEntry("BEARD6"),
    		findEntry("BEARD7"),
    		findEntry("BEARD8"),
    		findEntry("BEARD9"),
    		findEntry("BEARD10"),
    		findEntry("BEARD11"),
    		findEntry("BEARD12"),
    		findEntry("BEARD13"),
    		findEntry("BEARD14"),
    		findEntry("BEARD15")
    );

    private int beardIndex = 0;
    public WarpLayer beardWarp;

    /**
     * Distance between the top and the chin of the face params,
     * 0 when there are no face params.
     */
    public float faceScale;

    public boolean hasHair;
    public Bitmap beardBitmap;
    public boolean warningShown;

    public BeardWarpEffect(Context context, EntryListener.EntryList entryList, BaldWarpConfig config) {
		super(context, entryList, config);
	}

	/**
	 * Starts the beard cycling of a screen: without a beard the next press shows the first one.
	 */
	public final void initBeard() {
		if (beardWarp == null) {
			beardIndex = -1;
		}
	}

	public final WarpLayer nextBeardWarp() {
        // The index wraps, so with 15 beards a call at index 14 moves back to index 0; after
        // initBeard the first call returns BEARD1.
        beardIndex = (beardIndex + 1) % BEARDS.size();
        // After the modulo the index is always in range, so the null branch only matters if BEARDS
        // is empty.
        EffectKey beardEntry = beardIndex >= BEARDS.size() ? null : BEARDS.get(beardIndex);
        if (beardEntry != null) {
        	// The same new state is passed for both transform states.
        	WarpLayer.TransformState pointState = new WarpLayer.TransformState();
			// The new layer replaces beardWarp, so the previous beard is no longer referenced
			// here.
			beardWarp = new WarpLayer(beardEntry, pointState, pointState, context);
            return beardWarp;
        }
        return null;
    }

	@Override
	public final void setParams(FaceParams params) {
		super.setParams(params);
		// Null params reset faceScale to 0, so callers can read 0 as "no face".
		faceScale = params != null ?
				VectorMath.distance(params.top, params.chin) :
			0;
	}
}
