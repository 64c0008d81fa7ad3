/*
 * Builds a WarpEffect on the shared WarpModel at construction and renders it once. The effect is
 * seeded with the bitmap, face params, stored displacement map and overlay layers. saveOverlays
 * applies a timeline's keyframes and clips to the effect and writes the builder, displacement and
 * layers back to the model. createEntryParams copies the effect's result into a cache entry.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;

import com.appspot.swisscodemonkeys.warp.helpers.WarpEffect;
import com.appspot.swisscodemonkeys.warp.helpers.WarpCache;
import com.appspot.swisscodemonkeys.warp.helpers.WarpLoader;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.model.WarpModel;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;

import java.util.List;

public class WarpEffectController extends WarpPresenter {
    private static final String TAG = "o";
    protected final WarpLoader warpHelper;
    protected final WarpEffect warpEffect;
    protected final WarpModel warpModel;


    public WarpEffectController(Activity activity, WarpHost listener) throws BaseModel.NoBitmapException {
        super(activity, listener);
        warpModel = (WarpModel) session;
        // Throws NoBitmapException before any bitmap use, so the controller is never built without
        // an image.
        warpModel.requireBitmap();
        warpHelper = new WarpLoader(config);
        warpEffect = createWarpEffect();
        warpEffect.initBitmap(warpModel.getBitmap(), warpModel.getParams(), warpModel.displaceMap);
        warpEffect.setLayers(warpModel.overlays);
        warpEffect.setSourceBitmap(warpModel.getBitmap());
        warpEffect.render();
    }

    protected final void saveOverlays(WarpProto.Timeline timeline)  {
        final WarpProto.KeyframeList.KeyframeListBuilder builder = WarpProto.KeyframeList.newBuilder();
        builder.addAllKeyframes(timeline.keyframes_);
        final List<WarpLayer> overlays = WarpLoader.createEffects(timeline.clips_, activity);
        // The model fields are written only after warping, so they reflect the effect's state
        // after this timeline.
        WarpLoader.warpImage(builder, overlays, warpEffect);
        warpModel.resultBuilder = builder;
        warpModel.displaceMap = warpEffect.getDisplacement();
        warpModel.overlays = warpEffect.layers;
    }


    protected WarpEffect createWarpEffect() {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        WarpEffect warpEffect = new WarpEffect("warp", activity, 80);
        return warpEffect;
    }

    @Override
    protected WarpCache.WarpEntry createEntryParams() {
        final WarpCache.WarpEntry base = super.createEntryParams();
        base.warped = warpEffect.resultBitmap;
        base.pixels = warpEffect.getDisplacement();
        base.strokes = warpModel.overlays;
        return base;
    }

    @Override
    public final void setInProgress(boolean progress) {
        // Progress is recorded as the model's dirty flag.
        warpModel.dirty = progress;
    }
}
