package com.zalnonex.image.textoverlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;

import cmn.SCMAppCompatActivity;

import colorpicker.ColorPickerDialog;

import com.appspot.swisscodemonkeys.TextOverlayR;
import com.zalnonex.image.layer.ColorTarget;
import com.zalnonex.image.layer.Layer;
import com.zalnonex.image.layer.LayerImageView;
import com.zalnonex.image.layer.LayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a copy of the shared layer and publishes it to LayerManager only on apply, so leaving
 * without applying leaves the shared layer unchanged.
 */
public class TextSettingsActivity extends SCMAppCompatActivity {
	static final String TAG = TextSettingsActivity.class.getSimpleName();
    ColorTarget textLayer;
	LayerImageView layerImageView;
	Layer layerCopy;

	private final TypefaceListener listener = new SettingsTypefaceListener(this);

	private View confirmButton;
	private View okButton;

    private View alignButton;

    private SeekBar sizeSeekBar, opacitySeekBar;

	private View textButton;
	private View colorButton;
	private View styleButton;
	private View fontButton;

	/**
	 * Edits run against the activity's textLayer copy; the dialog reads its current text, typeface
	 * and alignment when it opens.
	 */
	static void showEditTextDialog(TextSettingsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(TextOverlayR.string.edit_text);
		View view = activity.getLayoutInflater().inflate(TextOverlayR.layout.edit_text_dialog, null);
		EditText text = (EditText) view.findViewById(TextOverlayR.id.text_input);
		text.setText(activity.textLayer.text);
		text.setTypeface(activity.textLayer.paint.getTypeface());

		// Show the text in the editor with the same alignment as the layer
		int gravity = Gravity.LEFT;
		if (activity.textLayer.paint.getTextAlign() == Paint.Align.CENTER) {
			gravity = Gravity.CENTER_HORIZONTAL;
		} else if (activity.textLayer.paint.getTextAlign() == Paint.Align.RIGHT) {
			gravity = Gravity.RIGHT;
		}
		text.setGravity(gravity);

		View alignLeft = view.findViewById(TextOverlayR.id.align_left);
		View alignCenter = view.findViewById(TextOverlayR.id.align_center);
		View alignRight = view.findViewById(TextOverlayR.id.align_right);
		alignLeft.setOnClickListener(new AlignLeftListener(activity, text));
		alignCenter.setOnClickListener(new AlignCenterListener(activity, text));
		alignRight.setOnClickListener(new AlignRightListener(activity, text));
		view.findViewById(TextOverlayR.id.text_options_button).setOnClickListener(new TextOptionsListener(activity, text));

		builder.setView(view);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new EditTextOkListener(activity, text));
		Dialog dialog = builder.create();
		// Opens the keyboard with the dialog; onResume keeps it hidden for the activity itself.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	static void showColorPicker(TextSettingsActivity activity, ColorApplier target, int color) {
		ColorPickerDialog dialog = new ColorPickerDialog(activity, color);
		dialog.colorListener = new ColorPickedListener(activity, target);
		dialog.show();
	}

	static void showStyleDialog(TextSettingsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(TextOverlayR.string.choose_style);
		// Display order of the style dialog; the list is handed whole to StyleAdapter.
		List styles = new ArrayList<>();
		styles.add(new SimpleStyle("Simple"));
		styles.add(new BorderStyle("Border"));
		styles.add(new ShadowStyle("Shadow"));
		styles.add(new PatternStyle("Pattern"));
		styles.add(new AnaglyphStyle("Anaglyph"));
		styles.add(new NeonStyle("Neon"));
		styles.add(new ThreeDStyle("3d"));
		styles.add(new DoubleShadowStyle("Double Shadow"));
		styles.add(new FireStyle("Fire"));
		StyleAdapter adapter = new StyleAdapter(activity, styles);
		builder.setAdapter(adapter, new StyleClickListener(activity, adapter));
		builder.show();
	}

	static void refreshPreview(TextSettingsActivity activity) {
		activity.layerImageView.invalidate();
	}

	/**
	 * Call after textLayer changes so both bars show its current values.
	 */
	final void syncSeekBars() {
		// The size seek bar covers a text size range of 0 to 0.2
		sizeSeekBar.setProgress(Math.round(textLayer.textSize / 0.2f * 100));
		// Opacity in 0..1 maps directly to 0..100, e.g. 0.75 gives 75.
		opacitySeekBar.setProgress(Math.round(textLayer.opacity * 100));
	}

	/**
	 * Publishes layerCopy as the shared layer and posts an update, skipped only when both are
	 * null, then closes.
	 */
	static void applyAndFinish(TextSettingsActivity activity) {
		LayerManager manager = LayerManager.getInstance();
		Layer layer = activity.layerCopy;
		if (manager.layer != null || layer != null) {
			manager.layer = layer;
			manager.handler.post(manager.updateRunnable);
		}
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(TextOverlayR.layout.text_settings_activity);

		layerImageView = (LayerImageView) findViewById(TextOverlayR.id.layer_image_view);

		colorButton = findViewById(TextOverlayR.id.color_button);
		styleButton = findViewById(TextOverlayR.id.style_button);
        alignButton = findViewById(TextOverlayR.id.align_button);
		fontButton = findViewById(TextOverlayR.id.font_button);
		textButton = findViewById(TextOverlayR.id.text_button);
		sizeSeekBar = (SeekBar) findViewById(TextOverlayR.id.size_seekbar);
		opacitySeekBar = (SeekBar) findViewById(TextOverlayR.id.opacity_seekbar);

		confirmButton = findViewById(TextOverlayR.id.confirm_button);
		okButton = findViewById(TextOverlayR.id.ok_button);

        // Without a shared layer there is nothing to edit, so the activity closes before any view
        // is wired.
        final Layer l = LayerManager.getInstance().layer;
        if (l == null) {
            finish();
            return;
        }

		// Works on a copy of the whole layer and then swaps in a copy of the chosen text layer, so
		// edits never touch the shared layer until applied.
		layerCopy = l.copy();
		// The "layer" extra names the text layer to edit; the cast requires that layer to be a
		// ColorTarget.
		ColorTarget originalLayer = (ColorTarget) layerCopy.findLayer(getIntent().getStringExtra("layer"));
		textLayer = originalLayer.copy();

		// Puts the edited copy where the original sat inside layerCopy, so the preview and the
		// applied result both contain it.
		layerCopy.replaceLayer(originalLayer, textLayer);
		layerImageView.setImage(layerCopy);

		textButton.setOnClickListener(new TextButtonClickListener(this));
		colorButton.setOnClickListener(new ColorButtonClickListener(this));
		styleButton.setOnClickListener(new StyleButtonClickListener(this));
		sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
		opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        alignButton.setOnClickListener(new AlignButtonClickListener(this));
		fontButton.setOnClickListener(new FontButtonClickListener(this));
		confirmButton.setOnClickListener(new ConfirmButtonClickListener(this));
		okButton.setOnClickListener(new OkButtonClickListener(this));

		// Runs after the seek bar listeners are set, so any callback the initial progress fires
		// reaches them.
		syncSeekBars();
	}

	@Override
	protected void onPause() {
		// Registration is tied to onResume/onPause so a paused activity gets no font picks and is
		// not held by the static list.
		TypefaceDialog.removeListener(listener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TypefaceDialog.addListener(listener);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		layerImageView.invalidate();
	}
}
