/*
 * Shows a non-cancelable dialog about a problem with the current picture, in a plain text or a
 * picture-based form. show checks the ImageProblemConfig, stores it in the fragment arguments
 * under "arg_config", sets the data manager's problemDialogShown flag and shows the fragment under
 * config.tag. onCreateDialog reads the config back, hands the builder the title resource and the
 * button texts with their listeners, lets the subclass fill the body through buildDialog, then
 * attaches the key listener and runs DialogHelper.setup. Each button's clicks go to a
 * ButtonClickListener holding the fragment, the config and that DialogButton.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EventTracker;

import cmn.Checks;

import com.appspot.swisscodemonkeys.libbald.data.BaldDataManager;
import com.appspot.swisscodemonkeys.warp.helpers.DialogHelper;

/**
 * Utility class for asking the user to fix a problem with an image.
 */
public final class ImageProblemDialog {
	/**
	 * Shows the given dialog with the given config.
	 */
	static void show(BaldMarkerActivity activity,
			AbstractImageProblemDialogFragment dialog,
			ImageProblemConfig config) {

		Checks.require(config.isValid(), null);

		Bundle bundle = new Bundle();
		bundle.putSerializable("arg_config",
				config);

		BaldDataManager dataManager = ((BaldDataManager) activity
				.getAppState().dataManager);
		// Marked before the dialog is shown, on the data manager from activity.getAppState(),
		// which must be a BaldDataManager.
		dataManager.problemDialogShown = true;
		dialog.setArguments(bundle);
		dialog.show(activity.getSupportFragmentManager(), config.tag);
	}

	public static abstract class AbstractImageProblemDialogFragment extends DialogFragment {
		protected AbstractImageProblemDialogFragment() {
			// Set in the constructor so every subclass instance starts non-cancelable.
			this.setCancelable(false);
		}

		private DialogInterface.OnClickListener createClickListener(
				final DialogButton dialogButton, final ImageProblemConfig config) {
			return new ButtonClickListener(this, config, dialogButton);
		}

		static void trackButtonClick(String button, String label) {
			// Sends a "bald" event named after the button with a "_button" suffix, the given label
			// and the value 1.
			EventTracker.sendEvent("bald", button + "_button", label, 1L);
		}

		/**
		 * Receives the builder after the title and buttons are given to it and must return the
		 * built dialog; onCreateDialog then adds the key listener and passes it to
		 * DialogHelper.setup.
		 */
		protected abstract android.support.v7.app.o buildDialog(android.support.v7.app.p builder,
				ImageProblemConfig config);

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The config is read back from the arguments rather than kept in a field, so it is
			// available again when the framework recreates the fragment.
			ImageProblemConfig config = (ImageProblemConfig) getArguments()
					.getSerializable("arg_config");
			Checks.require(config.isValid(), null);

			android.support.v7.app.p builder = new android.support.v7.app.p(getActivity());

			builder.a();
			builder.a(R.string.image_problem_title);

			builder.a(config.positiveText,
					createClickListener(config.positiveButton, config));
			builder.b(config.negativeText, createClickListener(
					config.negativeButton, config));

			// The neutral button is added only when the config has one, and the same flag goes to
			// DialogHelper.setup.
			if (config.hasNeutralButton()) {
				builder.c(config.neutralText,
						createClickListener(config.neutralButton, config));
			}

			android.support.v7.app.o alertDialog = buildDialog(builder, config);
			alertDialog.setOnKeyListener(new DialogKeyListener(this, config));
			DialogHelper.setup(config.hasNeutralButton(), alertDialog);
			return alertDialog;
		}
	}

	public static class TextualImageProblemDialogFragment extends
			AbstractImageProblemDialogFragment {
		@Override
		protected final android.support.v7.app.o buildDialog(
				android.support.v7.app.p builder, ImageProblemConfig config) {
			builder.b(config.message);

			return builder.b();
		}
	}

	public static class VisualImageProblemDialogFragment extends
			AbstractImageProblemDialogFragment {
		@Override
		protected final android.support.v7.app.o buildDialog(
				android.support.v7.app.p builder, ImageProblemConfig config) {
			// This fragment needs a VisualImageProblemConfig; any other config fails this cast
			// with ClassCastException.
			VisualImageProblemConfig visualConfig = (VisualImageProblemConfig) config;

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View view = inflater.inflate(R.layout.visual_image_problem_dialog, null);
			builder.a(view);
			// The dialog is built before the views are filled; they belong to the inflated view
			// already given to the builder, so the text and images set afterwards still show.
			android.support.v7.app.o alertDialog = builder.b();
			ImageView image = (ImageView) view.findViewById(R.id.problem_image);
			BaldApplication application = (BaldApplication) getActivity()
					.getApplication();
			// The picture comes from the application's data manager, so the application must be a
			// BaldApplication.
			image.setImageBitmap(application.getDataManager().getImage());
			ImageView imageOverlay = (ImageView) view.findViewById(R.id.problem_overlay);
			ImageView imageOverlay2 = (ImageView) view.findViewById(R.id.problem_overlay2);
			TextView title = (TextView) view.findViewById(R.id.problem_title);
			TextView bold = (TextView) view.findViewById(R.id.problem_bold_text);
			title.setText(visualConfig.title);
			bold.setText(visualConfig.boldText);
			imageOverlay.setImageResource(visualConfig.overlayImage);
			imageOverlay2.setImageResource(visualConfig.overlayImage2);

			TextView secondDialogText = (TextView) view.findViewById(R.id.problem_text);
			// The message goes into the layout's problem_text view, alongside the title and bold
			// text from the visual config.
			secondDialogText.setText(config.message);
			return alertDialog;
		}
	}
}
