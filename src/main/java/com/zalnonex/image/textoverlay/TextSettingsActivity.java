/*
 * Lets the user edit one text layer of the shared layer stack and see the result live before
 * committing it. onCreate copies the stack held by LayerManager, puts a further copy of the chosen
 * text layer in place of that layer, and shows the copied stack in the preview. Every button, seek
 * bar and dialog listener then changes only that text layer and calls refreshPreview. Nothing
 * reaches LayerManager until applyAndFinish hands back the edited stack and posts its update
 * runnable. The typeface listener is registered with TypefaceDialog only between onResume and
 * onPause.
 */
package com.zalnonex.image.textoverlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;

import cmn.BaseCompatActivity;

import colorpicker.ColorPickerDialog;

import com.zalnonex.image.brush.BrushProto;
import com.zalnonex.image.fonts.FontInfo;
import com.zalnonex.image.layer.LayerImageView;
import com.zalnonex.image.layer.LayerManager;
import com.zalnonex.image.layer.LayerStack;
import com.zalnonex.image.layer.TextLayer;
import com.zalnonex.image.layer.fragment.TextLayerImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextSettingsActivity extends BaseCompatActivity {
	static final String TAG = TextSettingsActivity.class.getSimpleName();
    /**
     * The layer being edited; it sits inside layerCopy in place of the layer named by the intent,
     * so every change to it shows in the preview.
     */
    TextLayer textLayer;
	LayerImageView layerImageView;
	/**
	 * Private copy of the manager's stack; it becomes the manager's stack only in applyAndFinish.
	 */
	LayerStack layerCopy;

	/**
	 * Held in a field so that onPause removes the same object that onResume added.
	 */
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
	 * Builds the text editor dialog, seeded with the layer's text, typeface and alignment. The
	 * align buttons change the layer at once, so Cancel drops only the typed text, while OK and
	 * the options button copy the text into the layer through applyText.
	 */
	static void showEditTextDialog(TextSettingsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.edit_text);
		View view = activity.getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
		EditText text = (EditText) view.findViewById(R.id.text_input);
		text.setText(activity.textLayer.text);
		text.setTypeface(activity.textLayer.textPaint.getTypeface());

		// Show the text in the editor with the same alignment as the layer
		int gravity = Gravity.LEFT;
		if (activity.textLayer.textPaint.getTextAlign() == Paint.Align.CENTER) {
			gravity = Gravity.CENTER_HORIZONTAL;
		} else if (activity.textLayer.textPaint.getTextAlign() == Paint.Align.RIGHT) {
			gravity = Gravity.RIGHT;
		}
		text.setGravity(gravity);

		View alignLeft = view.findViewById(R.id.align_left);
		View alignCenter = view.findViewById(R.id.align_center);
		View alignRight = view.findViewById(R.id.align_right);
		alignLeft.setOnClickListener(new AlignLeftListener(activity, text));
		alignCenter.setOnClickListener(new AlignCenterListener(activity, text));
		alignRight.setOnClickListener(new AlignRightListener(activity, text));
		view.findViewById(R.id.text_options_button).setOnClickListener(new TextOptionsListener(activity, text));

		builder.setView(view);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new EditTextOkListener(activity, text));
		Dialog dialog = builder.create();
		// Asks for the keyboard to open with the dialog, since onResume keeps it hidden for the
		// activity itself.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * The target decides which property of the text layer the picked colour goes into, and color
	 * is where the picker starts.
	 */
	static void showColorPicker(TextSettingsActivity activity, ColorApplier target, int color) {
		ColorPickerDialog dialog = new ColorPickerDialog(activity, color);
		dialog.colorListener = new ColorPickedListener(activity, target);
		dialog.show();
	}

	static void showStyleDialog(TextSettingsActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.choose_style);
		// The order of this list is the order of the dialog rows, and StyleClickListener looks a
		// style up by that row index.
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

	/**
	 * Only redraws: the preview view already holds layerCopy, which contains textLayer, so no
	 * state has to be handed over.
	 */
	static void refreshPreview(TextSettingsActivity activity) {
		activity.layerImageView.invalidate();
	}

	/**
	 * Maps the layer's values onto progress. A text size of 0.05 gives 0.05 / 0.2 * 100 = 25, and
	 * an opacity of 0.8 gives 80. When progress changes, the listeners set in onCreate also run
	 * and write the rounded value back, so the size ends up on a step of 0.002.
	 */
	final void syncSeekBars() {
		// The size seek bar covers a text size range of 0 to 0.2
		sizeSeekBar.setProgress(Math.round(textLayer.textSize / 0.2f * 100));
		opacitySeekBar.setProgress(Math.round(textLayer.opacity * 100));
	}

	/**
	 * Commits the edit by making the edited copy the manager's stack and posting the manager's
	 * update runnable on its handler, then closes. Both the confirm and the OK button end here.
	 */
	static void applyAndFinish(TextSettingsActivity activity) {
		LayerManager manager = LayerManager.getInstance();
		LayerStack layer = activity.layerCopy;
		if (manager.layer != null || layer != null) {
			manager.layer = layer;
			manager.handler.post(manager.updateRunnable);
		}
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.text_settings_activity);

		layerImageView = (LayerImageView) findViewById(R.id.layer_image_view);

		colorButton = findViewById(R.id.color_button);
		styleButton = findViewById(R.id.style_button);
        alignButton = findViewById(R.id.align_button);
		fontButton = findViewById(R.id.font_button);
		textButton = findViewById(R.id.text_button);
		sizeSeekBar = (SeekBar) findViewById(R.id.size_seekbar);
		opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);

		confirmButton = findViewById(R.id.confirm_button);
		okButton = findViewById(R.id.ok_button);

        // Without a stack to edit there is nothing to show, so the activity closes at once.
        final LayerStack l = LayerManager.getInstance().layer;
        if (l == null) {
            finish();
            return;
        }

		layerCopy = l.copy();
		// The "layer" extra names the text layer to edit; the cast requires that layer to be a
		// TextLayer.
		TextLayer originalLayer = (TextLayer) layerCopy.findLayer(getIntent().getStringExtra("layer"));
		// Edits go to this copy, which then takes the found layer's place inside layerCopy so the
		// preview draws it.
		textLayer = originalLayer.copy();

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

		// Called last, once textLayer exists, since it reads the layer's size and opacity.
		syncSeekBars();
	}

	@Override
	protected void onPause() {
		// Unregistering here keeps the static listener list in TypefaceDialog from calling, or
		// holding on to, an activity that is no longer in front.
		TypefaceDialog.removeListener(listener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TypefaceDialog.addListener(listener);
		// Keeps the keyboard closed on this screen; the edit text dialog asks for it separately.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		layerImageView.invalidate();
	}

	/**
	 * Shared by the align buttons of the editor dialog and by the align button on the screen.
	 */
	static void setAlignment(TextSettingsActivity activity, Paint.Align align) {
		activity.textLayer.textPaint.setTextAlign(align);
		// Lines align to each other while the block stays centred on the layer position.
		activity.textLayer.aligned = true;
		refreshPreview(activity);
	}

	/** What a picked colour is applied to, such as the text's fill. */
	interface ColorApplier {
		void apply(TextLayer layer, int color);
	}

	/** Base of the screen's listeners, which act on the activity they are made for. */
	abstract static class ActivityListener {
		final TextSettingsActivity activity;

		ActivityListener(TextSettingsActivity activity) {
			this.activity = activity;
		}
	}

	/** Base of the edit text dialog's listeners. */
	abstract static class EditTextListener extends ActivityListener {
		final EditText text;

		EditTextListener(TextSettingsActivity activity, EditText text) {
			super(activity);
			this.text = text;
		}

		/**
		 * Copies the editor's current text into the layer and redraws. Both OK and the text
		 * options button call it, so the styles dialog previews the text as typed.
		 */
		final void applyText() {
			activity.textLayer.setText(text.getText().toString());
			refreshPreview(activity);
		}
	}

	static final class SettingsTypefaceListener extends ActivityListener implements TypefaceListener {
		SettingsTypefaceListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onTypefaceSelected(FontInfo font) {
			TypefaceLoader.getInstance().load(font, typeface -> {
				activity.textLayer.textPaint.setTypeface(typeface);
				refreshPreview(activity);
			});
		}
	}

	static class AlignListener extends EditTextListener implements View.OnClickListener {
		private final Paint.Align align;
		private final int gravity;

		AlignListener(TextSettingsActivity activity, EditText text, Paint.Align align, int gravity) {
			super(activity, text);
			this.align = align;
			this.gravity = gravity;
		}

		@Override
		public void onClick(View v) {
			// Changes both the editor's gravity, so the typed lines line up the same way, and the
			// layer's alignment.
			text.setGravity(gravity);
			setAlignment(activity, align);
		}
	}

	static final class AlignLeftListener extends AlignListener {
		AlignLeftListener(TextSettingsActivity activity, EditText text) {
			super(activity, text, Paint.Align.LEFT, Gravity.LEFT);
		}
	}

	static final class AlignCenterListener extends AlignListener {
		AlignCenterListener(TextSettingsActivity activity, EditText text) {
			super(activity, text, Paint.Align.CENTER, Gravity.CENTER_HORIZONTAL);
		}
	}

	static final class AlignRightListener extends AlignListener {
		AlignRightListener(TextSettingsActivity activity, EditText text) {
			super(activity, text, Paint.Align.RIGHT, Gravity.RIGHT);
		}
	}

	/** Keeps what was typed and opens the styles, which preview it. */
	static final class TextOptionsListener extends EditTextListener implements View.OnClickListener {
		TextOptionsListener(TextSettingsActivity activity, EditText text) {
			super(activity, text);
		}

		@Override
		public void onClick(View v) {
			applyText();
			showStyleDialog(activity);
		}
	}

	static final class EditTextOkListener extends EditTextListener implements DialogInterface.OnClickListener {
		EditTextOkListener(TextSettingsActivity activity, EditText text) {
			super(activity, text);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			applyText();
		}
	}

	static final class ColorPickedListener extends ActivityListener implements ColorPickerDialog.OnColorPickedListener {
		private final ColorApplier target;

		ColorPickedListener(TextSettingsActivity activity, ColorApplier target) {
			super(activity);
			this.target = target;
		}

		@Override
		public void onColorPicked(int color) {
			// The applier writes the colour into the edited layer; this listener does not know
			// which property changes.
			target.apply(activity.textLayer, color);
			refreshPreview(activity);
		}
	}

	/** A named look of a text layer: border width as a share of the text size, texture and shadows. */
	abstract static class TextStyle {
		final String name;
		private final float strokeRatio;
		private final BrushProto.BrushType texture;
		private final List<BrushProto.BrushSettings> shadows;

		TextStyle(String name, float strokeRatio, BrushProto.BrushType texture, BrushProto.BrushSettings... shadows) {
			this.name = name;
			this.strokeRatio = strokeRatio;
			this.texture = texture;
			// When no shadows are given, null is stored rather than an empty list, so setStyle
			// gets null for styles without shadows.
			this.shadows = shadows.length == 0 ? null : Arrays.asList(shadows);
		}

		/** A shadow of the colour rgb; blur and offsets are shares of the text size. */
		static BrushProto.BrushSettings shadow(int rgb, float blur, float dx, float dy) {
			// Packs colour, blur, dx and dy into the brush settings' size, x, y and pressure
			// fields, in that order.
			return BrushProto.BrushSettings.newBuilder().setSize(rgb).setX(blur).setY(dx).setPressure(dy).build();
		}

		final void apply(TextLayer layer) {
			// Hands all three parts to the layer in one call. A style with no border passes a
			// ratio of 0, and a style with no texture passes null.
			layer.setStyle(strokeRatio, shadows, texture);
		}
	}

	static final class SimpleStyle extends TextStyle {
		SimpleStyle(String name) {
			super(name, 0, null);
		}
	}

	static final class BorderStyle extends TextStyle {
		BorderStyle(String name) {
			super(name, 0.15f, null);
		}
	}

	static final class ShadowStyle extends TextStyle {
		ShadowStyle(String name) {
			super(name, 0, null, shadow(0x000000, 0.08f, 0.06f, 0.06f));
		}
	}

	static final class PatternStyle extends TextStyle {
		PatternStyle(String name) {
			super(name, 0, BrushProto.BrushType.BRUSH);
		}
	}

	static final class AnaglyphStyle extends TextStyle {
		AnaglyphStyle(String name) {
			// Two thin shadows, offset left and right by the same amount, give the split colour
			// edges.
			super(name, 0, null, shadow(0xff0000, 0.01f, -0.05f, 0), shadow(0x00ffff, 0.01f, 0.05f, 0));
		}
	}

	static final class NeonStyle extends TextStyle {
		NeonStyle(String name) {
			super(name, 0, null, shadow(0x00ffff, 0.15f, 0, 0), shadow(0x00ffff, 0.3f, 0, 0));
		}
	}

	static final class ThreeDStyle extends TextStyle {
		ThreeDStyle(String name) {
			// Three shadows stepping out by 0.02 each, darker as they go, stack into an extruded
			// edge.
			super(name, 0, null, shadow(0x666666, 0.01f, 0.02f, 0.02f), shadow(0x444444, 0.01f, 0.04f, 0.04f),
					shadow(0x222222, 0.01f, 0.06f, 0.06f));
		}
	}

	static final class DoubleShadowStyle extends TextStyle {
		DoubleShadowStyle(String name) {
			super(name, 0, null, shadow(0x000000, 0.05f, 0.05f, 0.05f), shadow(0x888888, 0.05f, 0.1f, 0.1f));
		}
	}

	static final class FireStyle extends TextStyle {
		FireStyle(String name) {
			// Negative dy places both shadows above the text, and the wider, redder one reaches
			// twice as far up.
			super(name, 0, BrushProto.BrushType.BRUSH, shadow(0xffff00, 0.1f, 0, -0.05f), shadow(0xff4400, 0.25f, 0, -0.1f));
		}
	}

	/** Shows each style's name drawn in that style on the current text layer. */
	static final class StyleAdapter extends ArrayAdapter<TextStyle> {
		private final TextSettingsActivity activity;

		StyleAdapter(TextSettingsActivity activity, List<TextStyle> styles) {
			super(activity, R.layout.text_style_item, styles);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one, otherwise inflates the style item
			// layout, whose root must be a TextLayerImageView.
			TextLayerImageView view = (TextLayerImageView) (convertView != null ? convertView
					: activity.getLayoutInflater().inflate(R.layout.text_style_item, parent, false));
			TextStyle style = getItem(position);
			// Each row draws a copy of the edited layer that shows the style's name, so building
			// the previews never changes textLayer itself.
			TextLayer preview = activity.textLayer.copy();
			preview.setText(style.name);
			style.apply(preview);
			view.setTextLayer(preview);
			return view;
		}
	}

	static final class StyleClickListener extends ActivityListener implements DialogInterface.OnClickListener {
		private final StyleAdapter adapter;

		StyleClickListener(TextSettingsActivity activity, StyleAdapter adapter) {
			super(activity);
			this.adapter = adapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped row, and the adapter returns the style at that row.
			adapter.getItem(which).apply(activity.textLayer);
			refreshPreview(activity);
		}
	}

	static final class TextButtonClickListener extends ActivityListener implements View.OnClickListener {
		TextButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			showEditTextDialog(activity);
		}
	}

	static final class ColorButtonClickListener extends ActivityListener implements View.OnClickListener {
		ColorButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// Passes the layer's own text colour setter as the target and the current colour as
			// the picker's start.
			showColorPicker(activity, TextLayer::setTextColor, activity.textLayer.textPaint.getColor());
		}
	}

	static final class StyleButtonClickListener extends ActivityListener implements View.OnClickListener {
		StyleButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			showStyleDialog(activity);
		}
	}

	/** Base of the seek bar listeners, which act on each change of the bar. */
	abstract static class SeekBarListener extends ActivityListener implements SeekBar.OnSeekBarChangeListener {
		SeekBarListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	static final class SizeSeekBarListener extends SeekBarListener {
		SizeSeekBarListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The inverse of syncSeekBars: a progress of 25 gives 25 / 100 * 0.2 = 0.05, and 100
			// gives the top size of 0.2.
			activity.textLayer.textSize = progress / 100f * 0.2f;
			refreshPreview(activity);
		}
	}

	static final class OpacitySeekBarListener extends SeekBarListener {
		OpacitySeekBarListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A progress of 80 gives an opacity of 0.8.
			activity.textLayer.opacity = progress / 100f;
			refreshPreview(activity);
		}
	}

	/** Steps through left, centre and right alignment. */
	static final class AlignButtonClickListener extends ActivityListener implements View.OnClickListener {
		AlignButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// Android declares LEFT, CENTER and RIGHT in that order, so adding one to the ordinal
			// and wrapping turns RIGHT, ordinal 2, into (2 + 1) % 3 = 0, which is LEFT.
			Paint.Align[] aligns = Paint.Align.values();
			setAlignment(activity, aligns[(activity.textLayer.textPaint.getTextAlign().ordinal() + 1) % aligns.length]);
		}
	}

	static final class FontButtonClickListener extends ActivityListener implements View.OnClickListener {
		FontButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// The chosen font comes back through the listener registered in onResume, not through
			// this call.
			TypefaceDialog.showDialog(activity.getSupportFragmentManager());
		}
	}

	static final class ConfirmButtonClickListener extends ActivityListener implements View.OnClickListener {
		ConfirmButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			applyAndFinish(activity);
		}
	}

	static final class OkButtonClickListener extends ActivityListener implements View.OnClickListener {
		OkButtonClickListener(TextSettingsActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			applyAndFinish(activity);
		}
	}
}
