/*
 * Builds a 4-column grid of twelve fixed colour swatches, each a View with a GradientDrawable
 * background; the colour passed in gets a thicker grey stroke.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import cmn.DisplayUtil;

/**
 * A palette of colour swatches. A tap on one hands its colour to colorListener and closes the
 * dialog; the current colour's swatch has a grey ring.
 */
public class ColorPickerDialog extends AlertDialog {
	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}

	/**
	 * Opaque ARGB values; with four columns, the twelve swatches fill three rows.
	 */
	static final int[] COLORS = {0xffffffff, 0xff9e9e9e, 0xff000000, 0xfff44336, 0xffff9800, 0xffffeb3b,
			0xff4caf50, 0xff00bcd4, 0xff2196f3, 0xff3f51b5, 0xff9c27b0, 0xffe91e63};

	public OnColorPickedListener colorListener;

	public ColorPickerDialog(Context context, int color) {
		super(context);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		int size = DisplayUtil.dpToPx(48);
		int margin = DisplayUtil.dpToPx(4);
		for (final int c : COLORS) {
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(c);
			// The selected swatch gets a 4 dp grey stroke and the others a 1 dp light grey one; a
			// colour that is not in COLORS marks none.
			swatch.setStroke(DisplayUtil.dpToPx(c == color ? 4 : 1), c == color ? Color.GRAY : Color.LTGRAY);
			View view = new View(context);
			view.setBackground(swatch);
			// colorListener is read at click time, so it may be set after construction.
			view.setOnClickListener(v -> {
				if (colorListener != null) {
					colorListener.onColorPicked(c);
				}
				dismiss();
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(margin, margin, margin, margin);
			grid.addView(view, params);
		}
		setView(grid);
	}
}
