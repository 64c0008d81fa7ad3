/*
 * Runs the result screen of the head-shaving effect. It binds the buttons to a BaldEffectPresenter
 * and carries out the presenter's EffectView calls by driving a ShaveHeadView and a LayerStack.
 * initialize sets up the views and listeners, then calls the base initialize, and only after that
 * prepares the head view. setLayers has to deliver the layer stack before setHairTexture or
 * fillResult can use it. Views are kept in two lists, main and review, so that setTutorialState
 * can show or hide each group at once. The mute choice is stored in the default shared preferences
 * under "pref_muted".
 */
package com.appspot.swisscodemonkeys.libbald;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import adprovider.Tracker;

import cmn.DisplayUtil;

import com.zalnonex.image.layer.BitmapLayer;
import com.zalnonex.image.layer.BitmapLayer2;
import com.zalnonex.image.layer.LayerStack;
import com.appspot.swisscodemonkeys.effects.touch.BrushImageView;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.warp.PresenterActivity;
import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.WarpEffectController;
import com.appspot.swisscodemonkeys.warp.WarpListener;
import com.appspot.swisscodemonkeys.warp.WarpPresenter;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the presenter's host and its EffectView, so every view callback lands on this
 * activity.
 */
public class BaldEffectActivity extends PresenterActivity implements BaldEffectPresenter.EffectView {
    private static final String logTag = "d";
    protected ShaveHeadView shaveHeadView;
    protected BaldEffectPresenter effectPresenter;

    private View beardButton;
    private TextView hairButton;
    private View muteButton;
    private View badResultButton;
    private View editMarkersButton;
    private View saveAndShareButton;
    private View tutorialYesButton;
    private View tutorialNoButton;
    private TextView tutorialMessage;
    private View tutorialLayer;
    private View tutorialFinger;

    /**
     * Filled by findMainView during initialize; these views are hidden whenever a tutorial state
     * other than OFF is active.
     */
    private final List<View> mainViews = new ArrayList<>();
    /**
     * Holds the tutorial yes and no buttons, which are visible only in the REVIEW state.
     */
    private final List<View> reviewViews = new ArrayList<>();

    private View findMainView(int viewId) {
        return findTrackedView(mainViews, viewId);
    }

    /**
     * Looks the view up and adds it to the list once; the contains check keeps a repeated lookup
     * of the same id from adding a second entry.
     */
    private View findTrackedView(List<View> callerViews, int viewId) {
        View view = findViewById(viewId);
        if (!callerViews.contains(view)) {
            callerViews.add(view);
        }
        return view;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space and the screen does
     * not shift between tutorial states.
     */
    private static void setViewsVisible(List<View> views, boolean visible) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private View findReviewView(int viewId) {
        return findTrackedView(reviewViews, viewId);
    }

    /**
     * Called from both START_SHAVING and MINI_TUTORIAL; clearing first drops any animation already
     * running before the new one is set.
     */
    private void animateTutorialFinger() {
        tutorialFinger.setVisibility(View.VISIBLE);
        tutorialFinger.clearAnimation();
        // The finger swings 60dp to each side of the centre of a 150dp-wide area. For example, it
        // moves from 15dp to 135dp along x: the cycle interpolator runs from -1 to 1, so the
        // offset is from + (to - from) * sin.
        float viewWidth = DisplayUtil.dpToPx(150);
        float animationDelta = DisplayUtil.dpToPx(60);

        Animation animation = new TranslateAnimation(
                +viewWidth / 2,
                +viewWidth / 2 + animationDelta,
                0, 0);

        // One full swing takes five seconds, and it repeats until another animation replaces it.
        animation.setDuration(5000);
        animation.setInterpolator(new CycleInterpolator(1f));
        animation.setRepeatCount(Animation.INFINITE);

        tutorialFinger.setAnimation(animation);
        animation.start();
    }

    /**
     * Set in initialize before the mute listener or setupHeadView read it.
     */
    SharedPreferences prefs;

    /**
     * Null until the presenter calls setLayers; the lookups of the "hair" and "bald" layers below
     * depend on it.
     */
    private LayerStack layers;

    @Override
    public final void setHairTexture(Bitmap newBitmap) {
        // The "hair" layer must be a BitmapLayer, or this cast fails.
        BitmapLayer hairLayer = (BitmapLayer) layers.findLayer("hair");
        hairLayer.setBitmap(newBitmap);
        shaveHeadView.invalidate();
    }

    @Override
    public final void setWarpMatrix(Matrix matrix) {
        // The bounds come from the default face parameters, not from the markers of the current
        // photo.
        RectF bounds = ShaveHeadView.buildBounds(new FaceParams(DefaultParams.defaultParams));
        shaveHeadView.drawBackground(matrix, bounds);
        shaveHeadView.invalidate();
    }

    @Override
    public final void initialize(Bundle savedInstanceState) throws BaseModel.NoBitmapException {
        // The layout is inflated first, because every findViewById below depends on it.
        setContentView(R.layout.bald_effect_activity);
        shaveHeadView = (ShaveHeadView) findViewById(R.id.image);
        tutorialLayer = findViewById(R.id.tutorial_layer);
        tutorialMessage = (TextView) findViewById(R.id.tutorial_message);
        tutorialFinger = findViewById(R.id.tutorial_finger);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        beardButton = findMainView(R.id.beard);
        beardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                effectPresenter.resetMarkers();
            }
        });
        ShareHelper.cacheBackground(beardButton);

        hairButton = (TextView) findMainView(R.id.hair_full);
        hairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                effectPresenter.onHairClicked();
            }
        });
        ShareHelper.cacheBackground(hairButton);

        muteButton = findMainView(R.id.toggle_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Flips the head view's current flag, stores it so setupHeadView can restore it
                // next time, then redraws the icon.
                boolean muted = !shaveHeadView.muted;
                shaveHeadView.setMuted(muted);
                prefs.edit().putBoolean("pref_muted", muted).apply();
                updateMuteButton();
            }
        });

        badResultButton = findMainView(R.id.bad_result);
        badResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Flattens the current result through fillResult, bundles the markers, the
                // original bitmap and the flattened image, and parks them with the static
                // setPendingResult before starting BadResultActivity, so the holder is in place
                // when that screen starts.
                BaldEffectPresenter presenter = effectPresenter;
                BitmapSaveTask.BitmapSaveState state = new BitmapSaveTask.BitmapSaveState();
                presenter.view.fillResult(state);
                BadResultActivity.ResultHolder params = new BadResultActivity.ResultHolder();
                params.markers = presenter.model.getParams();
                params.original = presenter.model.getBitmap();
                params.result = state.warped;
                BadResultActivity.setPendingResult(params);
                ResultNavigator navigator = presenter.navigator;
                Intent intent = new Intent(navigator.activity, BadResultActivity.class);
                navigator.activity.startActivity(intent);
            }
        });
        ShareHelper.cacheBackground(badResultButton);

        editMarkersButton = findMainView(R.id.edit_markers);
        editMarkersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Finishes this screen after starting the marker editor, so it is not left on the
                // back stack behind it.
                ResultNavigator navigator = effectPresenter.navigator;
                Intent intent = new Intent(navigator.activity, BaldMarkerActivity.class);
                navigator.activity.startActivity(intent);
                navigator.activity.finish();
            }
        });
        ShareHelper.cacheBackground(editMarkersButton);

        saveAndShareButton = findMainView(R.id.save_and_share);
        saveAndShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                effectPresenter.shareResult();
            }
        });
        ShareHelper.cacheBackground(saveAndShareButton);

        tutorialNoButton = findReviewView(R.id.tutorial_no);
        tutorialNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaldEffectPresenter presenter = effectPresenter;
                // The event is tagged with the warning key before the tutorial is told the answer.
                Tracker.sendEvent("bald", "reviewNo", presenter.getWarningKey(), 1L);
                presenter.tutorial.onReviewAnswered(false);
            }
        });
        tutorialYesButton = findReviewView(R.id.tutorial_yes);
        tutorialYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaldEffectPresenter presenter = effectPresenter;
                Tracker.sendEvent("bald", "reviewYes", presenter.getWarningKey(), 1L);
                presenter.tutorial.onReviewAnswered(true);
            }
        });

        // Runs after all buttons are bound; setupHeadView comes next because its stroke listener
        // and the mute restore use effectPresenter and prefs.
        super.initialize(savedInstanceState);

        setupHeadView();

        updateMuteButton();

        // Hardware volume keys then control the music stream, the same stream the presenter's
        // SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Draws each layer in list order onto a pooled bitmap the size of the stack, so later layers
     * land on top. It also fills result.bitmap with a copy of the bald layer's mask.
     */
    @Override
    public final void fillResult(BitmapSaveTask.BitmapSaveState result) {
        // Flatten all layers onto a black background.
        LayerStack layers = this.layers;
        Bitmap bitmap = BitmapPool.getInstance().getBitmap(layers.width, layers.height);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        bitmap.eraseColor(Color.BLACK);
        for (LayerStack.Layer layer : layers.layers) {
            layer.draw(canvas, layers.width, layers.height, true);
        }
        result.warped = bitmap;

        // The "bald" layer must be a BitmapLayer2, otherwise this cast fails. Its mask is copied
        // so the saved result does not change with later painting.
        Bitmap resultBitmap = ((BitmapLayer2) this.layers.findLayer("bald")).getMask();

        result.bitmap = BitmapPool.getInstance().copy(resultBitmap);
    }

    /**
     * First resets to defaults: main views shown only when OFF, review buttons hidden, overlay and
     * message shown for any active state, finger hidden. The switch then brings back only what
     * each state needs. For example, ADD_HAIR leaves a clickable overlay with the message and only
     * the hair button visible.
     */
    @Override
    public final void setTutorialState(TutorialManager.TutorialState tutorialState) {
        // Hide/show all "regular" views.
        setViewsVisible(mainViews, tutorialState == TutorialManager.TutorialState.OFF);

        // Default to an inactive tutorial screen.
        setViewsVisible(reviewViews, false);
        tutorialLayer.setVisibility(tutorialState == TutorialManager.TutorialState.OFF ?
                View.GONE : View.VISIBLE);
        tutorialMessage.setVisibility(tutorialState == TutorialManager.TutorialState.OFF ?
                View.GONE : View.VISIBLE);
        tutorialFinger.setVisibility(View.INVISIBLE);

        // In these three states the overlay is not clickable, so shaving touches pass through to
        // the image; in the others a clickable overlay takes the touches.
        if (tutorialState == TutorialManager.TutorialState.OFF
                || tutorialState == TutorialManager.TutorialState.START_SHAVING
                || tutorialState == TutorialManager.TutorialState.MINI_TUTORIAL) {
            tutorialLayer.setClickable(false);
        } else {
            tutorialLayer.setClickable(true);
        }

        // OFF has no case, so the defaults above stand for it.
        switch (tutorialState) {
            case INIT:
                // INIT keeps the overlay but hides its text.
                tutorialMessage.setVisibility(View.INVISIBLE);
                break;
            case REVIEW:
                tutorialMessage.setText(R.string.tutorial_msg_review);
                setViewsVisible(reviewViews, true);
                break;
            case ADJUST_MARKERS:
                tutorialMessage.setText(R.string.tutorial_msg_adjust_markers);
                editMarkersButton.setVisibility(View.VISIBLE);
                break;
            case ADD_HAIR:
                tutorialMessage.setText(R.string.tutorial_msg_add_hair);
                hairButton.setVisibility(View.VISIBLE);
                break;
            case START_SHAVING:
                tutorialMessage.setText(R.string.tutorial_msg_start_shaving);
                animateTutorialFinger();
                break;
            case MINI_TUTORIAL:
                tutorialMessage.setText(R.string.tutorial_msg_start_shaving);
                animateTutorialFinger();
                editMarkersButton.setVisibility(View.VISIBLE);
                hairButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null hair bitmap keeps the current particle sprite, and a null mask keeps the current
     * paint bitmap; painting is tied to the layer named "bald".
     */
    @Override
    public final void setLayers(LayerStack layers, Bitmap maskBitmap,
                                Bitmap hairBitmap, float faceScale) {
        this.layers = layers;
        if (hairBitmap != null) {
            shaveHeadView.setHairParticleSprite(hairBitmap);
        }
        shaveHeadView.setHeadSize(faceScale);
        shaveHeadView.setImageLayer(layers, "bald");
        if (maskBitmap != null) {
            shaveHeadView.replacePaintBitmap(maskBitmap);
        }
        shaveHeadView.invalidate();
    }

    @Override
    public final void setHairMode(boolean hasHair) {
        // The label follows the model's hair flag, which the presenter's setHairFlag keeps in
        // step.
        hairButton.setText(hasHair ? R.string.button_hair : R.string.button_bald);
    }

    @Override
    public final void updateHeadMatrix(Matrix warpMatrix) {
        shaveHeadView.drawHeadMask(warpMatrix);
        shaveHeadView.invalidate();
    }

    /**
     * Stores the presenter in the field that every click listener reads. The provider must
     * implement ResultNavigator, or the cast throws.
     */
    protected WarpEffectController createEffectPresenter() throws BaseModel.NoBitmapException {
        effectPresenter = new BaldEffectPresenter(
                this,
                /* host= */ this,
                (ResultNavigator)getWarpProvider()
        );
        return effectPresenter;
    }


    /**
     * The area starts at the bottom y that ShaveHeadView computes from the default parameters. It
     * reaches 1000 px past the left, right and bottom edges; for a width w, left is -1000 and
     * right is 1000 + w.
     */
    @Override
    public final void setMatrixWithBounds(Matrix matrix) {
        FaceParams params = new FaceParams(DefaultParams.defaultParams);

        RectF bounds = new RectF();
        bounds.top = ShaveHeadView.computeBottomY(params);
        bounds.left = -1000;
        bounds.right = 1000 + params.width;
        bounds.bottom = 1000 + params.height;
        shaveHeadView.drawBackground(matrix, bounds);
    }

    /**
     * Sets the view to paint the foreground. Every frame update of a stroke marks the presenter as
     * in progress, turns the hair flag on and ends any active tutorial, so the first shaving
     * stroke closes the tutorial. Mute is then restored, defaulting to sound on.
     */
    protected void setupHeadView() {
        shaveHeadView.setMode(BrushImageView.Mode.PAINT_FOREGROUND);
        shaveHeadView.addListener(new ShaveHeadView.ShaveListener() {
            @Override
            public final void onFrameUpdate(float x, float y, float radius) {
                effectPresenter.setInProgress(true);
                effectPresenter.setHairFlag(true);
                TutorialManager tutorial = effectPresenter.tutorial;
                if (tutorial.isActive()) {
                    tutorial.finish();
                }
            }

            @Override
            public final void onStrokeEnd(boolean cancelled, float radius) {
            }

            @Override
            public final void onTouchMoved(float x, float y, float radius) {

            }
        });

        shaveHeadView.setMuted(prefs.getBoolean("pref_muted", false));
    }

    @Override
    public WarpPresenter createPresenter() throws BaseModel.NoBitmapException {
        return createEffectPresenter();
    }

    /**
     * The background is cached again after each change, because the icon swap replaces it.
     */
    protected final void updateMuteButton() {
        muteButton.setBackgroundResource(
                shaveHeadView.muted ? R.drawable.sound_off : R.drawable.sound_on
        );
        ShareHelper.cacheBackground(muteButton);
    }

    protected final WarpListener getWarpProvider() {
        // The provider is cast to ResultNavigator in createEffectPresenter, so the application's
        // listener has to implement it.
        return  ((WarpApplication)getApplication()).createListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundPlayer.getInstance().pause();
    }
}
