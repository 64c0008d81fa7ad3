package com.appspot.swisscodemonkeys.libbald;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmn.Log2;
import com.appspot.swisscodemonkeys.warp.helpers.DialogButtonHelper;
import adprovider.Tracker;

import java.io.Serializable;

/**
 * Dialogs that are shown when the markers point to a problem with the image.
 * 
 * The flow works like this:
 * * we call the method of the MarkerDialogs class that matches the problem.
 * * the method fills out config and delegates to showDialog(...)
 * * showDialog delegates all the work to a ConfigDialogFragment
 *   (showDialog is there so that we don't have to type "this" all the time).
 * * the ConfigDialogFragment generically sets up the parts shared by all
 *   dialogs and calls out to the parts special to the particular dialog
 *   like the messages and whether there is a third option (like "Adjust
 *   markers").
 * * The ConfigDialogFragment is shown on the BaldMarkerActivity, to which
 *   it passes the chosen DialogAction via handleChoice(DialogAction).
 */
public final class MarkerDialogs {

    /**
     * Actions behind the dialog buttons. The chosen action is tracked
     * together with the dialog's tag and passed on to the activity.
     */
    public static enum DialogAction {
    	SELECT_NEW_IMAGE,
    	ADJUST_MARKERS,
    	PROCEED_TO_EFFECT,
		type,
		PROCEED_TO_MARKERS
    }

    /*
     * This is a DialogConfig that also holds the two problem
     * images and texts of the dialogs that show an image problem.
     */
    static final class ProblemConfig extends DialogConfig {

    	/**
    	 * Every problem field starts at -1, so isValid fails until all four are set to real
    	 * resource ids, which are positive.
    	 */
    	public int problemText1 = -1;
    	public int problemText2 = -1;
    	public int problemImage1 = -1;
    	public int problemImage2 = -1;

    	ProblemConfig() {
		}

    	@Override
    	public final boolean isValid() {
    		return super.isValid() &&
    				problemImage1 > 0 &&
    				problemImage2 > 0 &&
    				problemText1 > 0 &&
    				problemText2 > 0;
    	}
    }

    /*
     * This class holds all the data that we need in order to
     * rebuild a dialog should the activity get recreated.
     */
    static class DialogConfig implements Serializable {
		/**
		 * The tag names the fragment in the FragmentManager and prefixes the tracked event, so
		 * each dialog needs a distinct one.
		 */
		public String tag;
    	public DialogAction positiveAction;
    	public DialogAction negativeAction;
    	public DialogAction optionalAction;
    	/**
    	 * A title of -1 means unset, and isValid rejects it for the negative and positive buttons.
    	 */
    	public int negativeTitle = -1;
    	public int optionalTitle = -1;
    	/**
    	 * The positive title is the only one with a default, so callers that keep "proceed anyway"
    	 * need not set it.
    	 */
    	public int positiveTitle = R.string.proceed_anyway;
    	public int messageId = -1;

    	private DialogConfig() {
		}

    	private boolean checkOptionalConsistent() {
    		// The optional action and its title must be set together or left out together; a
    		// single one makes the config invalid.
    		return (optionalAction == null) == (optionalTitle == -1);
    	}

    	public final boolean hasOptionalAction() {
    		// A mismatched optional pair only triggers an assertion; the action alone then decides
    		// whether a neutral button is shown.
    		Log2.assertTrue(checkOptionalConsistent(), null);
    		return optionalAction != null;
    	}

    	/**
    	 * Subclasses may add checks but must keep calling super.isValid so the shared rules still
    	 * hold.
    	 */
    	public boolean isValid() {
    		return tag != null &&
    				positiveAction != null &&
    				negativeAction != null &&
    				negativeTitle > 0 &&
    				positiveTitle > 0 &&
    				messageId > 0 &&
    				checkOptionalConsistent();
    	}
    }

    /**
     * This dialog gets a ProblemConfig because ImageProblemDialog casts its config to that type
     * and needs both problem images and texts.
     */
    public static void showHairOrUpDown(BaldMarkerActivity act) {
    	ProblemConfig config = new ProblemConfig();
		config.positiveAction = DialogAction.PROCEED_TO_EFFECT;
		config.negativeAction = DialogAction.SELECT_NEW_IMAGE;
		config.negativeTitle = R.string.select_different_image;
		config.messageId = R.string.hair_or_looking_up_or_down_message;
		config.optionalTitle = R.string.adjust_markers;
		config.optionalAction = DialogAction.ADJUST_MARKERS;
		config.problemImage1 = R.drawable.hair_in_forehead;
		config.problemText1 = R.string.problem_hair_in_forehead;
		config.problemImage2 = R.drawable.look_up;
		config.problemText2 = R.string.problem_look_up_or_down;
		config.tag = "hairOrUpDown";
		showDialog(act, new ImageProblemDialog(), config);
    }

    /*
     * The following methods are called to show the right dialog
     * when the problem, that they obviously display, has come up.
     */
    public static void showFaceOutlineMismatch(BaldMarkerActivity act) {
    	DialogConfig config = new DialogConfig();
		config.messageId = R.string.message_bad_marker_config;
		config.negativeTitle = R.string.adjust_markers;
		config.negativeAction = DialogAction.ADJUST_MARKERS;
		config.positiveAction = DialogAction.PROCEED_TO_EFFECT;
		config.tag = "faceVsOutlineMismatch";
		showDialog(act, new MessageDialog(), config);
    }

    public static void showBadEllipseRatio(BaldMarkerActivity act) {
    	DialogConfig config = new DialogConfig();
		config.positiveAction = DialogAction.PROCEED_TO_EFFECT;
		config.negativeTitle = R.string.select_different_image;
		config.negativeAction = DialogAction.SELECT_NEW_IMAGE;
		config.optionalTitle = R.string.adjust_markers;
		config.optionalAction = DialogAction.ADJUST_MARKERS;
		config.messageId = R.string.bad_ellipse_ratio_message;
		config.tag = "badEllipseRatio";
		showDialog(act, new MessageDialog(), config);
    }

    /**
     * Actually shows the dialog described by the config on
     * the activity. The dialog is the one we pass in and the config
     * describes what to display and how buttons are wired etc.
     */
    static void showDialog(BaldMarkerActivity act, ConfigDialogFragment d, DialogConfig config) {
		// The config is checked before it is stored, because onCreateDialog checks it again after
		// it is restored from the arguments.
		Log2.assertTrue(config.isValid(), null);
		Bundle b = new Bundle();
		// The config travels in the fragment arguments so the dialog can be rebuilt from it when
		// the activity is recreated.
		b.putSerializable("arg_config", config);
		act.getPresenter().markWarningShown();
		d.setArguments(b);
		d.show(act.getSupportFragmentManager(), config.tag);
    }

    /*
     * This base class deals with all the setup that
     * is the same across all of the MarkerDialogs and
     * otherwise only delegates the actual content to the subclasses.
     */
    static protected abstract class ConfigDialogFragment extends DialogFragment {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		// The arguments are read back here rather than kept in a field, since a recreated
    		// fragment only has its arguments.
    		final DialogConfig config = (DialogConfig) getArguments().getSerializable("arg_config");
    		Log2.assertTrue(config.isValid(), null);

    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		// Dialogs are not cancelable, so a choice only ends through a button or the back key
    		// handler below.
    		builder.setCancelable(false);
    		builder.setTitle(R.string.image_problem_title);

    		builder.setPositiveButton(config.positiveTitle, createClickListener(config.positiveAction, config));
    		builder.setNegativeButton(config.negativeTitle, createClickListener(config.negativeAction, config));

    		if (config.hasOptionalAction()) {
    			builder.setNeutralButton(config.optionalTitle, createClickListener(config.optionalAction, config));
    		}

	    	// Buttons are set before buildDialog so a subclass only adds content, and the back key
	    	// handler needs the built dialog.
	    	AlertDialog build = buildDialog(builder, config);
	    	build.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
	    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the back key is consumed; every other key keeps its default handling.
					if (KeyEvent.KEYCODE_BACK != keyCode) return false;

					dialog.dismiss();
					// Back counts as the optional choice when there is one and as the negative
					// choice otherwise, tracked with a "back_" prefix.
					DialogAction action = config.hasOptionalAction() ? config.optionalAction : config.negativeAction;
					Tracker.sendEvent("bald", config.tag + "_button", "back_" + action.name(), 1);
					((BaldMarkerActivity) getActivity()).handleChoice(action);
					return true;
				}
			});

		    // Called after the buttons exist, with whether a third button is shown.
		    DialogButtonHelper.equalizeButtonWidths(config.hasOptionalAction(), build);

	    	return build;
    	}

    	protected ConfigDialogFragment() {
    		super();
    		// Set on the fragment as well as the dialog builder so the dialog cannot be dismissed
    		// by touching outside it.
    		setCancelable(false);
		}

    	/**
    	 * Creates a listener that tracks the chosen button and
    	 * passes its action on to the activity.
    	 */
		private DialogInterface.OnClickListener createClickListener(final DialogAction action, final DialogConfig config) {
			return new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog's tag is part of the event action,
					// the chosen action is the label.
					Tracker.sendEvent("bald", config.tag + "_button", action.name(), 1);
					((BaldMarkerActivity) getActivity()).handleChoice(action);
				}
			};
		}

		/**
		 * Subclasses add their content to the builder and return the created dialog, without
		 * touching the buttons.
		 */
		protected abstract AlertDialog buildDialog(AlertDialog.Builder builder, final DialogConfig config);
    }

    /**
     * This dialog shows the generic "Hey user there's a problem with your image"
     * message together with the user's own image and two
     * image/description pairs of typical problems.
     */
    public static final class ImageProblemDialog extends ConfigDialogFragment {

    	@Override
		protected final AlertDialog buildDialog(AlertDialog.Builder builder, DialogConfig dc) {
    		// This cast fails unless the dialog was shown with a ProblemConfig, as in
    		// showHairOrUpDown.
    		final ProblemConfig config = (ProblemConfig) dc;

    		Activity activity = getActivity();
    		LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.image_problem_dialog, null);
    		builder.setView(view);
    		// The dialog is created before the views are filled in; the view already belongs to
    		// it, so later changes still show.
    		AlertDialog build = builder.create();

    		ImageView ownImage = (ImageView) view.findViewById(R.id.own_image);
    		// Shows the user's own image beside the two problem examples.
    		ownImage.setImageBitmap(((BaldApplication) getActivity().getApplication()).getComponent().getBitmap());

    		ImageView problem1image = (ImageView) view.findViewById(R.id.problem_image_1);
    		ImageView problem2image = (ImageView) view.findViewById(R.id.problem_image_2);
    		TextView problem1text = (TextView) view.findViewById(R.id.problem_text_1);
    		TextView problem2text = (TextView) view.findViewById(R.id.problem_text_2);
    		problem1text.setText(config.problemText1);
    		problem2text.setText(config.problemText2);
    		problem1image.setImageResource(config.problemImage1);
    		problem2image.setImageResource(config.problemImage2);

    		TextView messageView = (TextView) view.findViewById(R.id.message);
    		messageView.setText(config.messageId);
    		return build;
    	}
    }

    /**
     * This dialog only shows the message of its config.
     */
    public static final class MessageDialog extends ConfigDialogFragment {

    	@Override
		protected final AlertDialog buildDialog(AlertDialog.Builder builder, DialogConfig dc) {
    		builder.setMessage(dc.messageId);
    		AlertDialog build = builder.create();
    		return build;
    	}
    }

}
