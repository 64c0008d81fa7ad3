package com.appspot.swisscodemonkeys.libbald;

import android.os.Bundle;

import cmn.Checks;

import com.appspot.swisscodemonkeys.libbald.data.BaldDataManager;

/**
 * Utility class for asking the user to fix a problem with an image.
 */
public final class ImageProblemDialog {
	/**
	 * Shows the given dialog with the given config.
	 */
	static void show(BaldMarkerActivity activity,
			ImageProblemDialog$AbstractImageProblemDialogFragment dialog,
			ImageProblemConfig config) {

		// An invalid config fails here, before any state is changed.
		Checks.require(config.isValid(), null);

		Bundle bundle = new Bundle();
		bundle.putSerializable("arg_config",
				config);

		BaldDataManager dataManager = ((BaldDataManager) activity
				.getAppState().dataManager);
		dataManager.problemDialogShown = true;
		dialog.setArguments(bundle);
		// The config tag serves as the fragment tag.
		dialog.show(activity.getSupportFragmentManager(), config.tag);
	}
}
