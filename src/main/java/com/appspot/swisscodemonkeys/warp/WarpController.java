/*
 * Runs the crop step for a face image held in the shared BaseModel. onResumed closes the activity
 * when there is no bitmap. Otherwise it detects face params once, derives a default crop box
 * around the face and hands bitmap, markers and box to the crop view. start crops the bitmap to
 * the user's selection, moves face points and size into the cropped frame, then notifies the
 * listener. Detection falls back to default params scaled to the bitmap.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import cmn.Log2;

import com.appspot.swisscodemonkeys.common.R;
import com.zalnonex.image.ImageData;
import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.Tool;
import com.appspot.swisscodemonkeys.warp.helpers.DefaultParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceDetectionRunner;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;

import java.util.List;

public class WarpController implements CropActivity.CropCallbacks{
	private static final String TAG = "m";
	final protected BaseModel model;
	protected final Activity activity;

	private final WarpSettings settings;
	private final Tool.ToolListener cropView;
	private final WarpListener callback;
	private final FaceDetectionRunner faceDetector;

	public WarpController(Activity activity, Tool.ToolListener cropView, WarpListener callback) {
		final WarpApplication application = (WarpApplication)activity.getApplication();
		this.activity = activity;

		this.cropView = cropView;
		model = application.getComponent();
		settings = WarpApplication.getConfig();
		this.callback = callback;

		faceDetector = new FaceDetectionRunner(activity);
	}

	@Override
	final public void onResumed() {
		// With no bitmap there is nothing to crop, so the screen is closed instead.
		if(!model.hasBitmap()){
			activity.finish();
			return;
		}

		final Bitmap bitmap = model.getBitmap();
		// Detection runs only when params are absent, so a later resume reuses the stored params
		// and any crop already applied to them.
		if(model.getParams() == null){
			final FaceParams faceParams = detectFaceParams();
			model.setParams(faceParams);
			onParamsComputed();
		}
		List<Marker> markerList = model.getPipeline().getMarkers();
		// generate the default crop region
		final ImageData initialOutline;
		final FaceParams faceParams = model.getParams();

		// If the vertical order mid, mouth, chin is broken, the face geometry is not trusted and
		// the whole image becomes the default box.
		if (faceParams.mid[1] > faceParams.mouth[1] ||
			faceParams.mid[1] > faceParams.chin[1] ||
			faceParams.mouth[1] > faceParams.chin[1]) {

			initialOutline = new ImageData(
				0,
				0,
				Math.round(faceParams.width),
				Math.round(faceParams.height)
			);

		} else {
			// Example: mid (100,100), mouth y 120, left eye x 80 gives dY 60, dX 100, ratio 1.67,
			// kept; box is left 0, top 40, right 200, bottom 160, clamped to the image. With dX 20
			// the ratio 0.33 is raised to 0.66 and dX becomes 39.6.
			float dY = (faceParams.mouth[1] - faceParams.mid[1]) * 3.0f;
			float dX = (faceParams.mid[0] - faceParams.leftEye[0]) * 5.0f;
			float dCrop = dX / dY;
			if (dCrop < 0.66f) {
				dCrop = 0.66f;
				dX = dY * dCrop;
			}

			initialOutline = new ImageData(
				Math.round(Math.max(0, faceParams.mid[0] - dX)),
				Math.round(Math.max(0, faceParams.mid[1] - dY)),
				Math.round(Math.min(faceParams.width, faceParams.mid[0] + dX)),
				Math.round(Math.min(faceParams.height, faceParams.mid[1] + dY))
			);
		}
		cropView.onCancel();
		cropView.onComplete(bitmap, markerList, initialOutline);
		model.getPipeline().commit();
	}

	@Override
	public void stop() {
		model.getPipeline().commit();
	}

	@Override
	public void start() {
		cropToSelection();
		callback.onCancel();
	}

	protected void cropToSelection() {
		// The pipeline is reset before the selection is read, and stays reset even when the crop
		// is rejected below.
		model.getPipeline().reset();

		try {
			final ImageData selection = cropView.getImage();
			// Rejects a selection under 50 pixels on either side before clamping.
			if(selection.width() < 50 || selection.height() < 50) throw new Tool.ToolException(activity.getString(R.string.crop_larger_region));
			final Bitmap bitmap = model.getBitmap();


			// Each edge is clamped into the bitmap, e.g. left -12 becomes 0 and right 1100 on a
			// 1024-wide bitmap becomes 1024.
			final int left = Math.max(0, Math.min(Math.round(selection.left), bitmap.getWidth()));
			final int top = Math.max(0, Math.min(Math.round(selection.top), bitmap.getHeight()));
			final int right = Math.max(0, Math.min(Math.round(selection.right), bitmap.getWidth()));
			final int bottom = Math.max(0, Math.min(Math.round(selection.bottom), bitmap.getHeight()));

			selection.left = left;
			selection.top = top;
			selection.right = right;
			selection.bottom = bottom;
			// Clamping can shrink the selection, so the 50 pixel minimum is checked again.
			if (selection.width() < 50 || selection.height() < 50) {
				throw new Tool.ToolException(activity.getString(R.string.crop_larger_region));
			}

			// When the selection equals the full bitmap, bitmap and params are left untouched.
			if (selection.left != 0 || selection.right != bitmap.getWidth()
					|| selection.top != 0 || selection.bottom != bitmap.getHeight()) {
				// crop happened
				final Bitmap resized = Bitmap.createBitmap(bitmap, selection.left, selection.top, selection.width(), selection.height());
				model.setBitmap(resized);
				final FaceParams params = model.getParams();
				// Points are shifted to the new origin, e.g. (300,200) with selection left 100 and
				// top 50 becomes (200,150); params must already be set, as onResumed does.
				for(float[] pointPair : params.points) {
					pointPair[0] -= selection.left;
					pointPair[1] -= selection.top;
				}
				params.width = selection.right - selection.left;
				params.height = selection.bottom - selection.top;
			}
		} catch (Tool.ToolException e) {
			// The rejection message is shown as a toast, and bitmap and params keep their previous
			// values.
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
	}

	private FaceParams detectFaceParams() {
		// Detection reads the pipeline's bitmap, not model.getBitmap().
		final Bitmap bitmap = model.getPipeline().getBitmap();
		final FaceDetectionRunner.DetectionState state = new FaceDetectionRunner.DetectionState();
		try {
			faceDetector.detectFaces(state, bitmap);
		} catch (RuntimeException e) {
			Log2.logException(e);
		}
		if (state.usingFallback) {
			// Default params are scaled so spacing_ maps to the bitmap width and count_ to its
			// height, e.g. width 800 over spacing_ 400 gives scale 2.
			float scaleWidth = bitmap.getWidth() / (float) DefaultParams.defaultParams.spacing_;
			float scaleHeight = bitmap.getHeight() / (float) DefaultParams.defaultParams.count_;
			FaceParams l2 = new FaceParams(DefaultParams.defaultParams);
			l2.scale(scaleWidth, scaleHeight);
			return l2;
		}
		return new FaceParams(state.faces);
	}

	/**
	 * Hook called right after freshly detected params are stored; it does nothing by default.
	 */
	protected void onParamsComputed(){};
}
