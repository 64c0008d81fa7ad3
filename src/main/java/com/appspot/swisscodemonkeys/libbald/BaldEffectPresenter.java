/*
 * Presents the bald effect over a BeardWarpEffect model using two warp renderers: the inherited
 * warpEffect, which gives the bald image, and brushHelper, which renders the beard layers used as
 * hair. The constructor sets up the brush renderer, the tinted hair sprite and the sound, picks
 * the tutorial start, then loads the "bald2.warp" template in a BackgroundTask. On success
 * onPaintComplete combines both results into a layer stack and sends it to the view. Later actions
 * from the view (hair toggle, marker reset, sharing, save entries) go back through the EffectView
 * interface, and the host must implement it.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.ads.AdCallbacks;
import com.appbrain.ConversionListener;
import app.ads.EventLogger;
import app.ads.Settings;

import cmn.BackgroundTask;
import cmn.Log2;

import com.zalnonex.ads.InterstitialManager;
import com.zalnonex.image.layer.LayerStack;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.libbald.effects.BeardWarpEffect;
import com.appspot.swisscodemonkeys.warp.WarpHost;
import com.appspot.swisscodemonkeys.warp.render.WarpLayer;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.SaveHelper;
import com.appspot.swisscodemonkeys.warp.helpers.WarpCache;
import com.appspot.swisscodemonkeys.warp.helpers.WarpEffect;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto;

import java.io.IOException;

public class BaldEffectPresenter extends com.appspot.swisscodemonkeys.warp.WarpEffectController {
    private static final String logTag = "e";

    /**
     * The constructor casts the host to this interface, so a host that does not implement it fails
     * at construction.
     */
    public interface EffectView extends WarpHost {
        void setHairTexture(Bitmap newBitmap);
        void setWarpMatrix(Matrix matrix);
        void fillResult(BitmapSaveTask.BitmapSaveState result);
        void setTutorialState(TutorialManager.TutorialState tutorialState);
        void setLayers(LayerStack layers, Bitmap maskBitmap, Bitmap hairBitmap, float faceScale);
        void setHairMode(boolean hasHair);
        void updateHeadMatrix(Matrix warpMatrix);
        void setMatrixWithBounds(Matrix matrix);
    }
    final EffectView view;

    final TutorialManager tutorial;

    final BeardWarpEffect model;

    final ResultNavigator navigator;

    /**
     * Renders the beard warp layers on its own; its resultBitmap becomes the hair layer and the
     * hair texture.
     */
    protected final WarpEffect brushHelper;

    /**
     * A particle sprite tinted with the hair colour sampled from the photo, or null if tinting
     * failed.
     */
    protected Bitmap hairSprite;

    /**
     * The model is cast and initBeard runs before setUpEffect reads beardWarp, and view is set
     * before the TutorialManager that receives it.
     */
    public BaldEffectPresenter(Activity a, WarpHost host, ResultNavigator navigator) throws BaseModel.NoBitmapException {
        super(a, host);
        this.model = (BeardWarpEffect) warpModel;
        model.initBeard();
        brushHelper = new WarpEffect("beardEffect", a, 10);
        this.view = (EffectView) this.host;

        tutorial = new TutorialManager(view,
                PreferenceManager.getDefaultSharedPreferences(activity));

        this.navigator = navigator;

        setUpEffect(a);
        InterstitialManager.showWhenReady(activity, InterstitialManager.Location.IN_APP);

        if (activity.getIntent().getBooleanExtra("extra_show_tutorial", false)) {
            // The review is shown only while the seen count is at most 3; a count of 3 gives true
            // and 4 gives false.
            tutorial.seenPending = tutorial.getSeenCount() <= 3;
            tutorial.setState(TutorialManager.TutorialState.INIT);
        } else {
            tutorial.finish();
        }

        this.showProgress(activity.getString(R.string.preparing));
        // Any exception from loading is stored rather than thrown, so onPostExecute can hide the
        // progress and show a toast. In that case onPaintComplete never runs and the view gets no
        // layers.
        new BackgroundTask() {
            private Exception error;

            private Bitmap loadTemplate() {
                try {
                    return loadBaldTemplate();
                } catch (Exception e) {
                    this.error = e;
                    return null;
                }
            }

            @Override
            public final Object doInBackground() {
                return loadTemplate();
            }

            @Override
            public final void onPostExecute(Object m) {
                hideProgress();
                if (error != null) {
                    Toast.makeText(activity, "An error occurred", Toast.LENGTH_LONG).show();
                    Log2.logException(error, "(shows error toast)");
                    return;
                }
                onPaintComplete();
            }
        }.execute();
    }

    private void refreshHairView() {
        view.updateHeadMatrix(warpEffect.getMatrix());
        setHairFlag(true);
    }

    /**
     * Averages the colour over a box of up to 7x7 pixels around the rounded top marker, clamped to
     * the image. For a top point of (2.4, 100.6) the centre is (2, 101), x runs 0..5 and y runs
     * 98..104, so 42 pixels are averaged. A centre of x = -10 gives 0..-7, an empty loop and
     * black. SRC_ATOP colours only the sprite's existing pixels and keeps its alpha. Any exception
     * gives null.
     */
    private Bitmap buildTintedSprite() {
        int pixel;
        try {
            float[] beardTip = model.getParams().top;
            int centerX = Math.round(beardTip[0]);
            int centerY = Math.round(beardTip[1]);
            int size = 3;
            int startPixelX = Math.max(0, centerX - size);
            int startPixelY = Math.max(0, centerY - size);
            // The loop includes the end, so it is clamped to the last pixel of each axis.
            int endPixelX = Math.min(centerX + size, model.getBitmap().getWidth() - 1);
            int endPixelY = Math.min(centerY + size, model.getBitmap().getHeight() - 1);
            int colorSum = 0;
            int hairRed = 0, hairGreen = 0, hairBlue = 0;
            for (int x = startPixelX; x <= endPixelX; x++) {
                for (int y = startPixelY; y <= endPixelY; y++) {
                    pixel = model.getBitmap().getPixel(x, y);
                    hairRed += Color.red(pixel);
                    hairGreen += Color.green(pixel);
                    hairBlue += Color.blue(pixel);
                    colorSum++;
                }
            }
            int hairColor = colorSum == 0 ?
                    Color.BLACK : Color.rgb(
                    hairRed / colorSum,
                    hairGreen / colorSum,
                    hairBlue / colorSum);

            Bitmap result = BitmapPool.getInstance().copy(
                    BitmapFactory.decodeResource(
                            activity.getResources(),
                            R.drawable.hair_particle2
                    )
            );
            Canvas canvas = BitmapPool.getInstance().getCanvas(result);
            canvas.drawColor(hairColor, PorterDuff.Mode.SRC_ATOP);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * brushHelper starts from the model's bitmap and params with its layer list cleared, so only
     * the current beard warp, if any, is applied before rendering. The SoundPool is made once per
     * SoundPlayer singleton and plays one stream at a time.
     */
    protected void setUpEffect(Activity a) {
        hairSprite = buildTintedSprite();

        brushHelper.initBitmap(warpModel.getBitmap(), warpModel.getParams(), null);
        brushHelper.layers.clear();
        if (model.beardWarp != null) {
            brushHelper.layers.add(model.beardWarp);
            brushHelper.applyLayer(model.beardWarp);
        }
        brushHelper.render();
        SoundPlayer snd = SoundPlayer.getInstance();
        if (snd.soundPool == null) {
            snd.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            snd.soundId = snd.soundPool.load(a.getApplicationContext(), R.raw.razer1, 1);
        }
    }

    /**
     * Stacks the brush result (hair) with the warp result (bald). A non-null mask means painting
     * already exists, so the hair flag is turned on.
     */
    protected void applyPaint(Bitmap paintInfo) {
        LayerStack layers = HairBaldLayers.buildLayers(brushHelper.resultBitmap, warpEffect.resultBitmap);
        view.setLayers(layers, paintInfo, hairSprite, model.faceScale);
        if (paintInfo != null) {
            setHairFlag(true);
        }
    }

    /**
     * Keeps the model flag and the button label in step; every hair toggle goes through here.
     */
    final void setHairFlag(boolean hasHair) {
        this.model.hasHair = hasHair;
        view.setHairMode(hasHair);
    }

    @Override
    public final WarpCache createLoader(Activity a) {
        return new BitmapSaveTask(a.getApplicationContext(), config);
    }

    /**
     * Saving is handed to the share listener, then an "image_done" conversion goes to the event
     * logger, or to a no-op listener when analytics is off.
     */
    public void shareResult() {
        save(new SaveHelper.ShareResultListener(activity, this));

        ConversionListener log = Settings.getInstance().isAnalyticsEnabled() ?
                EventLogger.getInstance() : new AdCallbacks.NoOpListener();
        log.onConversion("image_done");
    }

    /**
     * With hair on, this shows the bald background and clears the flag; with hair off,
     * refreshHairView redraws the head mask and sets the flag. While a tutorial is active, only
     * ADD_HAIR (which moves to START_SHAVING) and MINI_TUTORIAL (which finishes) are accepted; any
     * other active state throws.
     */
    public void onHairClicked() {
        if (model.hasHair) {
            view.setWarpMatrix(warpEffect.getMatrix());
            setHairFlag(false);
        } else {
            refreshHairView();
        }

        if (tutorial.isActive()) {
            if (tutorial.state == TutorialManager.TutorialState.ADD_HAIR) {
                tutorial.setState(TutorialManager.TutorialState.START_SHAVING);
            } else if (tutorial.state == TutorialManager.TutorialState.MINI_TUTORIAL) {
                tutorial.finish();
            } else {
                throw new IllegalStateException("onHairButtonClicked: Bad tutorial mode: " + tutorial.state);
            }
        }

        setInProgress(true);
    }

    protected final BeardWarpEffect getModel() {
        return (BeardWarpEffect) warpModel;
    }

    @Override
    public final WarpEffect createWarpEffect() {
        return new BaldNotice("warp", activity);
    }

    /**
     * The pending beard mask is taken once and cleared, so a later call does not apply it again.
     * setHairFlag(false) runs first, and applyPaint may turn the flag back on. A pending review
     * moves to REVIEW and shows the hair; otherwise an active tutorial moves to MINI_TUTORIAL.
     */
    protected final void onPaintComplete() {
        setHairFlag(false);
        Bitmap paintInfo = model.beardBitmap;
        model.beardBitmap = null;
        applyPaint(paintInfo);
        if (tutorial.seenPending) {
            tutorial.setState(TutorialManager.TutorialState.REVIEW);
        } else if (tutorial.isActive()) {
            tutorial.setState(TutorialManager.TutorialState.MINI_TUTORIAL);
        }
        if (tutorial.seenPending) {
            refreshHairView();
        }
    }

    /**
     * Swaps the current beard warp layer for the model's next one, re-renders, pushes the result
     * as the hair texture and reapplies the warp matrix with wide bounds. If nextBeardWarp returns
     * null, the render has no beard layer at all.
     */
    public final void resetMarkers() {
        // Replace markers.
        if (model.beardWarp != null) {
            brushHelper.layers.remove(model.beardWarp);
            model.beardWarp = null;
        }

        WarpLayer nextMarkers = model.nextBeardWarp();
        if (nextMarkers != null) {
            brushHelper.layers.add(nextMarkers);
            brushHelper.applyLayer(nextMarkers);
        }

        // Update strokes, update brush head
        brushHelper.render();
        view.setHairTexture(brushHelper.resultBitmap);

        // Reapply warp
        view.setMatrixWithBounds(warpEffect.getMatrix());
    }

    public final Bitmap loadBaldTemplate() throws IOException {

        // After saveOverlays the offsets are no longer needed here, and warpEffect.offsets stays
        // null afterwards; the return value is ignored by onPostExecute.
        WarpProto.Timeline t = this.warpHelper.loadWarp("bald2.warp", this.activity.getAssets());
        super.saveOverlays(t);

        // Free the offsets buffer of the warp effect.
        WarpEffect warpEffect = this.warpEffect;
        BitmapPool.getInstance().freeIntArray(warpEffect.offsets);
        warpEffect.offsets = null;

        return this.warpEffect.resultBitmap;
    }

    /**
     * Copies the base entry into the subclass that can hold the mask. fillResult then replaces
     * warped with the flattened layers and sets the mask copy. The beard warp is kept as source
     * info, and pixels are dropped.
     */
    @Override
    public final WarpCache.WarpEntry createEntryParams() {
        BitmapSaveTask.BitmapSaveState e = new BitmapSaveTask.BitmapSaveState();
        WarpCache.WarpEntry g = super.createEntryParams();
        e.original    = g.original;
        e.warped      = g.warped;
        e.pixels      = g.pixels;
        e.faceParams   = g.faceParams;
        e.strokes     = g.strokes;
        e.cacheKey    = g.cacheKey;
        e.warpedName   = g.warpedName;
        e.originalName = g.originalName;
        view.fillResult(e);
        e.sourceInfo = model.beardWarp;
        e.pixels = null;
        return e;
    }

    final String getWarningKey() {
        // The key tags the review analytics events by whether a marker warning was shown.
        return ((BeardWarpEffect) warpModel).warningShown ?
                "hadWarning" :
                "noWarning";
    }
}
