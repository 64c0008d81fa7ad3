package com.appspot.swisscodemonkeys.libbald;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageProblemDialog$VisualImageProblemDialogFragment extends
		ImageProblemDialog$AbstractImageProblemDialogFragment {
	@Override
	protected final android.support.v7.app.o buildDialog(
			android.support.v7.app.p builder, ImageProblemConfig config) {
		// Only works with a VisualImageProblemConfig; any other config fails this cast.
		VisualImageProblemConfig visualConfig = (VisualImageProblemConfig) config;

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.visual_image_problem_dialog, null);
		builder.a(view);
		// The dialog is created before the view is filled; the inflated view is shared, so later
		// updates still appear.
		android.support.v7.app.o alertDialog = builder.b();
		ImageView image = (ImageView) view.findViewById(R.id.problem_image);
		BaldApplication application = (BaldApplication) getActivity()
				.getApplication();
		// The current image goes under the two overlays that show the problem.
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
		secondDialogText.setText(config.message);
		return alertDialog;
	}
}
