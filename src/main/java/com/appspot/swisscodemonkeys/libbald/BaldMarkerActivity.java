/*
 * Marker screen where face points are placed on a cropped photo; its presenter checks the markers
 * before the effect runs. start first asks for confirmation unless stop has already run once. Then
 * validateAndProceed resets the pipeline and runs the checks in a fixed order: pose against
 * outline, height ratio or skin, then chin ratio. It shows the dialog for the first check that
 * fails, or calls the base start. Dialog choices return through the activity's handleChoice to the
 * presenter. When face parameters are computed, a large head angle brings up a warning dialog.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import adprovider.Tracker;

import com.zalnonex.image.marker.Tool.ToolListener;
import com.appspot.swisscodemonkeys.libbald.effects.BeardWarpEffect;
import com.appspot.swisscodemonkeys.warp.CropActivity;
import com.appspot.swisscodemonkeys.warp.WarpApplication;
import com.appspot.swisscodemonkeys.warp.WarpController;
import com.appspot.swisscodemonkeys.warp.WarpListener;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.ShareHelper;

public class BaldMarkerActivity extends CropActivity {
    private static final String TAG = "BaldMarkerActivity";
    /**
     * Created lazily by getPresenter and shared by every caller from then on.
     */
    private MarkerPresenter markerPresenter;
    
    public static final class MarkerPresenter extends WarpController {
        /**
         * Stays false until stop has run. While false, start asks before validating.
         */
        private boolean confirmed;
        /**
         * Field initializers run after super(...) returns, so this sees model as the
         * WarpController constructor left it.
         */
        private final FaceShapeChecker validator = new FaceShapeChecker(model);
        public MarkerPresenter(Activity activity, ToolListener toolListener, WarpListener warpListener) {
            super(activity, toolListener, warpListener);
        }
        
        /**
         * After cropping, the stored beardWarp is cleared. model must be a BeardWarpEffect here
         * and in markWarningShown, or the cast throws.
         */
        @Override
        public final void cropToSelection() {
            super.cropToSelection();
            ((BeardWarpEffect) model).beardWarp = null;
        }

        public final void markWarningShown() {
            ((BeardWarpEffect) model).warningShown = true;
        }
        
        /**
         * Whether skin is detected in the area examined by SkinDetector; that result is treated as
         * a hair or up-down problem.
         */
        private boolean isSkinDetected() {
            // Built per call from the current model, so it checks the markers as they stand at
            // that moment.
            SkinDetector skinDetector = new SkinDetector(model);
            return skinDetector.isSkinDetected();
        }
        
        /**
         * Only the first failing check shows a dialog. Because of short-circuiting, skin detection
         * runs only when the height ratio is acceptable.
         */
        final void validateAndProceed() {
            // Stop any computations in the pipeline
            model.getPipeline().reset();
            if (validator.isPoseInvalid()) {
                Tracker.sendEvent("errorDialogs", "markerValidation", "faceVsOutline", 1);
                MarkerDialogs.showFaceOutlineMismatch((BaldMarkerActivity) activity);
            } else if (validator.isHeightRatioOff() || isSkinDetected()) {
                Tracker.sendEvent("errorDialogs", "markerValidation", "hairOrUpDown", 1);
                MarkerDialogs.showHairOrUpDown((BaldMarkerActivity) activity);
            } else if (!validator.isChinRatioValid()) {
                Tracker.sendEvent("errorDialogs", "markerValidation", "ellipseRatio", 1);
                MarkerDialogs.showBadEllipseRatio((BaldMarkerActivity) activity);
            } else {
                Tracker.sendEvent("errorDialogs", "markerValidation", "success", 1);
                // Calls the base start directly, so the confirmation in this class's start is not
                // asked again.
                super.start();
            }
        }
        
        /**
         * PROCEED_TO_EFFECT starts the effect without revalidating, and SELECT_NEW_IMAGE finishes
         * the activity. Every other action, including PROCEED_TO_MARKERS, takes the default branch
         * and does nothing, which leaves the user on the markers.
         */
        public final void handleChoice(MarkerDialogs.DialogAction action) {
            switch (action) {
            case PROCEED_TO_EFFECT:
                super.start();
                break;
            case SELECT_NEW_IMAGE:
                activity.finish();
                break;
            default:
                // nothing
                break;
            } 
        }

        @Override
        public final void onParamsComputed() {
            FaceParams params = model.getParams();
            boolean shouldWarn = false;
            // The check runs only when both values are present; otherwise no warning is shown.
            if (params.params.hasScaleFactor() && params.params.hasAngle()) {
                float cutoff = 11f;
                float cutoffRoll = 10f;
                // A larger scaleFactor_ raises the angle cutoff. With scaleFactor_ 12 the cutoff
                // is 13, so an angle of 12 is accepted. With scaleFactor_ 5 the cutoff stays 11,
                // so the same angle warns.
                if (Math.abs(params.params.scaleFactor_) > cutoffRoll) {
                    cutoff = 13f;
                }
                if (Math.abs(params.params.angle_) > cutoff) {
                    shouldWarn = true;
                }
            }
            
            if (shouldWarn) {
                MarkerDialogs.ProblemConfig problem = new MarkerDialogs.ProblemConfig();
                // PROCEED_TO_MARKERS reaches the no-op default branch of handleChoice.
                problem.positiveAction = MarkerDialogs.DialogAction.PROCEED_TO_MARKERS;
                problem.negativeAction = MarkerDialogs.DialogAction.SELECT_NEW_IMAGE;
                problem.negativeTitle = R.string.select_different_image;
                problem.messageId = R.string.tilted_head_detected_message;
                problem.problemImage1 = R.drawable.tilted;
                problem.problemText1 = R.string.problem_tilted_head;
                problem.problemImage2 = R.drawable.look_up;
                problem.problemText2 = R.string.problem_look_up_or_down;
                problem.tag = "tiltedHeadDetected";
                MarkerDialogs.showDialog((BaldMarkerActivity) activity,
                        new MarkerDialogs.ImageProblemDialog(), problem);
                Tracker.sendEvent("errorDialogs", "faceDetectDialog", "shown", 1);
            } else {
                Tracker.sendEvent("errorDialogs", "faceDetectDialog", "notShown", 1);
            }

            
        } 
        
        @Override
        public final void start() {
            // The negative button has no listener, so choosing it only dismisses the dialog and
            // leaves the markers as they are.
            if (!confirmed) {
                new AlertDialog.Builder(activity)
                    .setMessage(R.string.markers_unchanged_dialog_message)
                    .setPositiveButton(R.string.proceed_anyway, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                validateAndProceed();
                        }   
                    })
                    .setNegativeButton(R.string.adjust_markers, null)
                    .show();
            } else {
                validateAndProceed();
            }
        }
        
        @Override
        public final void stop() {
            super.stop();
            // Once stop has run, later start calls validate right away without asking.
            confirmed = true;
            
            
        }
    }

    /**
     * markerPresenter must already have been created through getPresenter or createPresenter, or
     * this throws NullPointerException.
     */
    public final void handleChoice(MarkerDialogs.DialogAction action) {
        markerPresenter.handleChoice(action);
    }

    @Override
    public final void setContentLayout() {
        setContentView(R.layout.bald_marker_activity);
    }

    @Override
    public final void onMarkerReady() {
        nextButton.setBackgroundDrawable(ShareHelper.loadDrawable(getResources(), R.drawable.btn_next));
    }


    /**
     * The synchronized lazy creation keeps every caller on one instance, which holds the confirmed
     * flag and the validator.
     */
    protected final synchronized MarkerPresenter getPresenter() {
        if (markerPresenter == null) {
            markerPresenter = new MarkerPresenter(this, this, ((WarpApplication) getApplication()).createListener(this));
        }
        return markerPresenter;
    }


    @Override
    public final CropCallbacks createPresenter() {
        return getPresenter();
    }
}
