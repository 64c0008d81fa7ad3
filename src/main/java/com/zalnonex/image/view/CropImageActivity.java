/*
 * Lets the user rotate a picture and pick a crop area, with the picture passed in and out through
 * the static resultBitmap. The caller sets resultBitmap before starting the activity and reads it
 * back after RESULT_OK, and onCreate closes at once if none was set. Cropping draws the chosen
 * area into a pooled bitmap, scaled down to the requested outputX and outputY when it is larger.
 * Leaving without cropping clears resultBitmap in onDestroy.
 */
package com.zalnonex.image.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import cmn.BaseCompatActivity;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ExifHelper;

public class CropImageActivity extends BaseCompatActivity {
	static Bitmap resultBitmap;

	int outputX, outputY;
	/**
	 * Set just before a successful finish, so onDestroy knows not to clear resultBitmap.
	 */
	boolean resultOk;

	CropImageView cropView;

	static void rotateImage(CropImageActivity activity) {
		// The rotated picture replaces resultBitmap and is shown in the crop view.
		resultBitmap = ExifHelper.rotate(resultBitmap, 90);
		activity.cropView.setImageBitmap(resultBitmap);
	}

	static void cropAndFinish(CropImageActivity activity) {
		CropImageView view = activity.cropView;
		int width = activity.outputX;
		int height = activity.outputY;
		Bitmap bitmap;
		if (view.bitmap == null) {
			bitmap = null;
		} else {
			int left = (int) view.cropRect.left;
			int top = (int) view.cropRect.top;
			int cropWidth = (int) (view.cropRect.right - view.cropRect.left);
			int cropHeight = (int) (view.cropRect.bottom - view.cropRect.top);
			// The float rectangle is cut to ints first, so this bounds test checks the same pixels
			// that src will copy.
			if (left >= 0 && top >= 0 && left + cropWidth <= view.bitmap.getWidth() && top + cropHeight <= view.bitmap.getHeight()
					&& cropWidth > 0 && cropHeight > 0) {
				// Only scale down to the requested output size, never up
				if (width <= 0 || cropWidth <= width) {
					width = cropWidth;
				}
				if (height <= 0 || cropHeight <= height) {
					height = cropHeight;
				}
				Rect src = new Rect(left, top, cropWidth + left, cropHeight + top);
				Rect dst = new Rect(0, 0, width, height);
				Paint paint = new Paint();
				paint.setFilterBitmap(true);
				BitmapPool manager = BitmapPool.getInstance();
				// The target comes from BitmapPool at the final size, and the filtered paint
				// smooths the scaling.
				bitmap = manager.getBitmap(width, height);
				manager.getCanvas(bitmap).drawBitmap(view.bitmap, src, dst, paint);
			} else {
				// Invalid crop area: keep the whole image
				bitmap = view.bitmap;
			}
		}
		resultBitmap = bitmap;
		activity.resultOk = true;
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (resultBitmap == null) {
			finish();
			return;
		}

		showAds = false;

		setContentView(R.layout.crop_image_activity);

		cropView = (CropImageView) findViewById(R.id.crop_image_view);
		outputX = getIntent().getIntExtra("outputX", 0);
		outputY = getIntent().getIntExtra("outputY", 0);
		// An aspect ratio is fixed only when both sizes are given; 300 by 200, for example, locks
		// the crop area to 1.5.
		if (outputX > 0 && outputY > 0) {
			cropView.setAspectRatio((float)outputX/outputY);
		}
		cropView.setImageBitmap(resultBitmap);

		findViewById(R.id.first_button).setOnClickListener(new RotateClickListener(this));
		findViewById(R.id.second_button).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.third_button).setOnClickListener(new CropClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing tells a real exit from a configuration change, so the picture survives a
		// rotation of the device but is dropped on cancel.
		if (isFinishing() && !resultOk) {
			resultBitmap = null;
		}
	}

	/** Rotates the picture by 90 degrees. */
	static final class RotateClickListener implements View.OnClickListener {
		private final CropImageActivity activity;

		RotateClickListener(CropImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			rotateImage(activity);
		}
	}

	/** Leaves without a result. */
	static final class CancelClickListener implements View.OnClickListener {
		private final CropImageActivity activity;

		CancelClickListener(CropImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishing without setResult leaves the default cancelled result, and onDestroy then
			// clears resultBitmap.
			activity.finish();
		}
	}

	static final class CropClickListener implements View.OnClickListener {
		private final CropImageActivity activity;

		CropClickListener(CropImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			cropAndFinish(activity);
		}
	}
}
