/*
 * Keeps the name and colour in the fragment arguments, which survive recreation, and rebuilds the
 * dialog with a new listener each time onCreateDialog runs.
 */
package colorpicker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A ColorPickerDialog whose pick goes out as a local broadcast, extras "Color" and "ColorName"
 * (the name the picker was opened with), so it reaches whoever listens after a recreation too.
 */
public class ColorPickerDialogFragment extends DialogFragment {
	public static final String COLOR_PICKED_ACTION = "colorpicker.COLOR_PICKED";

	public static ColorPickerDialogFragment newInstance(String colorName, int color) {
		Bundle args = new Bundle();
		args.putString("ColorName", colorName);
		args.putInt("Color", color);
		ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The initial colour from the arguments decides which swatch gets the ring.
		ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), getArguments().getInt("Color"));
		// The broadcast stays inside the app; listeners register for COLOR_PICKED_ACTION and tell
		// pickers apart by ColorName.
		dialog.colorListener = color -> LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				new Intent(COLOR_PICKED_ACTION).putExtra("Color", color)
						.putExtra("ColorName", getArguments().getString("ColorName")));
		return dialog;
	}
}
