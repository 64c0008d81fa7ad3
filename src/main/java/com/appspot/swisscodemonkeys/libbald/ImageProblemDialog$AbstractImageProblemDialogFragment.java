package com.appspot.swisscodemonkeys.libbald;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import analytics.EventTracker;

import cmn.Checks;

import com.appspot.swisscodemonkeys.warp.helpers.DialogHelper;

public abstract class ImageProblemDialog$AbstractImageProblemDialogFragment extends DialogFragment {
	/**
	 * Not cancelable, so the user must choose one of the buttons.
	 */
	protected ImageProblemDialog$AbstractImageProblemDialogFragment() {
		this.setCancelable(false);
	}

	private DialogInterface.OnClickListener createClickListener(
			final DialogButton dialogButton, final ImageProblemConfig config) {
		return new ButtonClickListener(this, config, dialogButton);
	}

	static void trackButtonClick(String button, String label) {
		// Button events are sent with value 1 under the "bald" category.
		EventTracker.sendEvent("bald", button + "_button", label, 1L);
	}

	protected abstract android.support.v7.app.o buildDialog(android.support.v7.app.p builder,
			ImageProblemConfig config);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The config is read from the arguments so it is restored when the fragment is recreated.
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

		// The third button is added only when the config has one; DialogHelper is told the same.
		if (config.hasNeutralButton()) {
			builder.c(config.neutralText,
					createClickListener(config.neutralButton, config));
		}

		android.support.v7.app.o alertDialog = buildDialog(builder, config);
		// Key events are routed to the dialog's own handler because back does not cancel it.
		alertDialog.setOnKeyListener(new DialogKeyListener(this, config));
		DialogHelper.setup(config.hasNeutralButton(), alertDialog);
		return alertDialog;
	}
}
