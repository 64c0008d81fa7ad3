/*
 * A screen previews an image effect on one layer of the shared layer document and renders the
 * effect at full size in the background. onCreate resolves the source, background and optional
 * foreground layers named in the intent. A switch, restored from preferences, chooses whether the
 * background or the foreground is shown. bitmapCache is static, so a render started by
 * renderEffect outlives recreation of the activity; its listener is attached in onResume and
 * cleared in onPause, and the cache is reset on a fresh start and when the activity really
 * finishes. updatePreview shows a spinner while a render is running and otherwise rebuilds the
 * scaled preview only when needed.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import app.ads.AdStarter;

import cmn.ActivityUtil;
import cmn.AsyncResult;
import cmn.BaseCompatActivity;
import cmn.ResultTask;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.res.R;
import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.LayerManager;
import com.zalnonex.image.layer.LayerStack;

import adprovider.Tracker;

public class ImageEffectActivity extends BaseCompatActivity {
    public static final int startupFlag = ActivityUtil.newRequestCode();
    static final AsyncResult<Bitmap> bitmapCache = new AsyncResult<>();

    private LayerStack document;
    BitmapLayer sourceLayer;
    private BitmapLayer backgroundLayer;
    private BitmapLayer foregroundLayer;
    ImageEffect effect;
    private ModifyEffectView effectView;
    private SwitchCompat layerSwitch;

    private TextView statusText;

    // Starts rendering the effect on the full-size layer, unless a render is already running.
    static void renderEffect(ImageEffectActivity activity) {
        if (!bitmapCache.isLoading()) {
            // A sourceLayer named in the intent is always what gets rendered; without one, the
            // layer the switch currently selects is used.
            Bitmap bitmap = (activity.sourceLayer == null ? activity.selectLayer() : activity.sourceLayer).getBitmap();
            AsyncResult result = bitmapCache;
            EffectRenderer renderer = new EffectRenderer(activity, bitmap);
            // If a task is already attached to the result, the renderer built above goes unused.
            if (result.task == null) {
                result.task = new ResultTask(result, renderer).execute(new Void[0]);
            }
            activity.updatePreview();
        }
    }

    final void updatePreview() {
        layerSwitch.setText(layerSwitch.isChecked() ? R.string.layer_foreground : R.string.layer_background);
        if (bitmapCache.isLoading()) {
            // The image is cleared while loading, which also forces the not-loading branch to
            // rebuild the preview afterwards.
            effectView.image.setImageDrawable(null);
            effectView.progress.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            effectView.progress.setVisibility(View.GONE);
            int width = effectView.image.getWidth();
            int height = effectView.image.getHeight();

            // Figure out which layer we want to show
            BitmapLayer layer = selectLayer();

            // The view measures zero before its first layout, so nothing is built until it has a
            // size.
            if (width != 0 && height != 0 && !isFinishing()) {
                // The preview is rebuilt only when no image is set or when the selected layer's
                // name differs from the layer shown; otherwise the existing preview stays.
                if (effectView.image.getDrawable() == null
                        || !layer.name.equals(
                        effectView.currentLayer == null ? null : effectView.currentLayer.name)) {
                    // Check whether layer is fully transparent.
                    boolean layerIsEmpty = false;
                    if (layer instanceof BitmapLayer) {
                        Bitmap bitmap = layer.getBitmap();
                        if (bitmap != null) {
                            // The check samples about 400 pixels: a 2000x1000 bitmap gives
                            // sqrt(400 / 2,000,000) ≈ 0.0141, roughly 28x14. Bitmaps of 400 pixels
                            // or fewer keep scale 1.
                            float scale = Math.min(1f, (float) Math.sqrt(
                                    400.0 / (bitmap.getWidth() * bitmap.getHeight())));
                            bitmap = BitmapPool
                                    .getInstance().scale(bitmap, scale);
                            layerIsEmpty = true;
                            boolean isEmpty = true;
                            search:
                            for (int y = 0; y < bitmap.getHeight(); y++) {
                                for (int x = 0; x < bitmap.getWidth(); x++) {
                                    // Only an all-zero ARGB value counts as empty, so a pixel with
                                    // zero alpha but nonzero colour bits still counts as content.
                                    if (bitmap.getPixel(x, y) != 0) {
                                        isEmpty = false;
                                        break search;
                                    }
                                }
                            }
                            layerIsEmpty = isEmpty;
                            BitmapPool.getInstance()
                                    .freeBitmap(bitmap);
                        }
                    }
                    if (layerIsEmpty) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(
                                layerSwitch.isChecked()
                                        ? R.string.foreground_layer_empty
                                        : R.string.background_layer_empty);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }

                    // The whole document is fitted into the view: a 1080x720 view and a 4000x2000
                    // document give min(0.27, 0.36) = 0.27.
                    float scale = Math.min(width / (float) document.width,
                            height / (float) document.height);
                    // The preview bitmap comes from sourceLayer when there is one, even though the
                    // emptiness check above used the selected layer.
                    Bitmap preview = (sourceLayer != null ? sourceLayer
                            : layer).getBitmap();
                    // Previews are never enlarged, and the scale passed to the effect is pinned to
                    // 1 so that it matches the bitmap.
                    if (scale < 1.0f) {
                        try {
                            preview = BitmapPool.getInstance()
                                    .scale(preview, scale);
                        } catch (OutOfMemoryError e) {
                            // Running out of memory while scaling ends the screen with result 1.
                            setResult(1);
                            finish();
                            return;
                        }
                    } else {
                        scale = 1.0f;
                    }
                    effect.setPreviewScale(scale);
                    effectView.set(document, preview, layer, effect);
                }
            }
        }
    }

    final BitmapLayer selectLayer() {
        // Without a foreground layer the switch is hidden, and the background is used whatever the
        // switch's checked state.
        return foregroundLayer != null && layerSwitch.isChecked()
                ? foregroundLayer : backgroundLayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        document = LayerManager.getInstance().layer;
        // The screen needs a document already held by LayerManager.
        if (document == null) {
            finish();
            return;
        }
        AdStarter.init(this);
        effect = (ImageEffect) getIntent().getSerializableExtra("effect");
        // savedInstanceState is null only on a fresh start. A result left from an earlier effect
        // is discarded then, while a render running across a rotation is kept.
        if (savedInstanceState == null) {
            bitmapCache.reset();
            Tracker.trackActivity(this, savedInstanceState);
            Tracker.sendEvent("effect", effect.getName(), "clicked", 1L);
        }
        setContentView(R.layout.image_effect_activity);

        showDefaultMenu = false;

        String sourceLayerName = getIntent().getStringExtra("sourceLayer");
        if (sourceLayerName != null) {
            sourceLayer = (BitmapLayer) document.findLayer(sourceLayerName);
        }
        String backgroundLayerName = getIntent().getStringExtra(
                "backgroundLayer");
        // The background name is used without a null check, and updatePreview dereferences the
        // layer found here.
        backgroundLayer = (BitmapLayer) document.findLayer(backgroundLayerName);

        String foregroundLayerName = getIntent().getStringExtra(
                "foregroundLayer");
        if (foregroundLayerName != null) {
            foregroundLayer = (BitmapLayer) document.findLayer(foregroundLayerName);
        }
        setTitle(ImageEffects.getEffectTitle(this, effect));
        effectView = (ModifyEffectView) findViewById(R.id.modify_effect_view);
        effectView.image
                .setOnSizeChangedListener(new PreviewSizeListener(this));
        layerSwitch = (SwitchCompat) findViewById(R.id.layer_switch);
        if (foregroundLayer == null) {
            layerSwitch.setVisibility(View.GONE);
        } else {
            // The listener is attached after the saved state is restored, so restoring the state
            // doesn't trigger it.
            layerSwitch.setChecked(
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("layerSwitchChecked", false));
            layerSwitch
                    .setOnCheckedChangeListener(new LayerSwitchListener(this));
        }
        statusText = (TextView) findViewById(R.id.status_text);

        // Buttons
        findViewById(R.id.apply_button).setOnClickListener(
                new ApplyClickListener(this));
        findViewById(R.id.cancel_button).setOnClickListener(
                new CancelClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Only a real finish clears the shared cache; a destroy for recreation keeps the pending
        // render for the next instance.
        if (isFinishing()) {
            bitmapCache.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The listener refers to this activity, so it is cleared while paused and a new one is
        // attached in onResume.
        bitmapCache.setListener(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bitmapCache.setListener(new EffectResultListener(this));
        // updatePreview reads isLoading directly, so a render that finished while the activity was
        // paused is reflected here.
        updatePreview();
    }
}
