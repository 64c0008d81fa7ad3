package com.appspot.swisscodemonkeys.libbald;

public class ImageProblemDialog$TextualImageProblemDialogFragment extends
		ImageProblemDialog$AbstractImageProblemDialogFragment {
	@Override
	protected final android.support.v7.app.o buildDialog(
			android.support.v7.app.p builder, ImageProblemConfig config) {
		// This variant shows only the text message.
		builder.b(config.message);

		return builder.b();
	}
}
