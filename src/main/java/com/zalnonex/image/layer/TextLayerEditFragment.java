/*
 * Lets the user place and edit a text layer on the current layer stack's image. The edit box, font
 * dialog, colour-picker broadcasts and buttons work through small listener classes that hold the
 * fragment and change its shared fields: textLayer, typeface, fontInfo, textColor and borderColor.
 * Tapping a layer in the image view selects it for editing. Typing with nothing selected creates a
 * new text layer. Changes go out through LayerManager.notifyLayerChanged. The font and colours are
 * saved with the instance state, but the edit box's text is not.
 */
package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cmn.Callback;

import colorpicker.ColorPickerDialogFragment;

import com.zalnonex.image.fonts.FontInfo;
import com.zalnonex.image.textoverlay.TypefaceDialog;
import com.zalnonex.image.textoverlay.TypefaceListener;
import com.zalnonex.image.textoverlay.TypefaceLoader;
import com.appspot.swisscodemonkeys.res.R;
import com.google.protobuf.InvalidProtocolBufferException;

public class TextLayerEditFragment extends BaseImageFragment {

	LayerImageView imageView;
	TextLayer textLayer;
	EditText editText;
	TextWatcher textWatcher;
	FontInfo fontInfo;
	Typeface typeface;
	/**
	 * This is where new text layers are placed, reset to the stack's centre on each layer switch;
	 * for an 801x600 stack, integer division gives (400, 300).
	 */
	final PointF position = new PointF();
	/**
	 * The defaults are opaque white fill and opaque black border; they colour new layers and are
	 * the starting colours given to the picker.
	 */
	int textColor = 0xffffffff;
	int borderColor = 0xff000000;
	private final BroadcastReceiver colorReceiver = new ColorPickerReceiver(
			this);
	private final TypefaceListener typefaceListener = new TypefaceSelectionListener(
			this);

	/**
	 * Returns null both when nothing was saved and when the bytes don't parse, so callers handle a
	 * single "no font" case.
	 */
	private static FontInfo parseFontInfo(byte[] fontInfoData) {
		FontInfo result = null;
		if (fontInfoData != null) {
			try {
				result = FontInfo.parseFrom(fontInfoData);
			} catch (InvalidProtocolBufferException e) {
				// Unreadable saved data: continue without font info
			}
		}
		return result;
	}

	/** Applies a color chosen in the color picker to the text or its border. */
	static void applyPickedColor(TextLayerEditFragment fragment, Intent intent) {
		// A missing colour extra yields 0. A colour name other than "Fill" or "Border" changes
		// nothing, though a selected layer still triggers a change notification.
		int color = intent.getIntExtra("Color", 0);
		String colorName = intent.getStringExtra("ColorName");
		if (TextUtils.equals(colorName, "Fill")) {
			fragment.textColor = color;
			if (fragment.textLayer != null) {
				fragment.textLayer.setTextColor(color);
			}
		} else if (TextUtils.equals(colorName, "Border")) {
			fragment.borderColor = color;
			if (fragment.textLayer != null) {
				fragment.textLayer.setBorderColor(color);
			}
		}
		if (fragment.textLayer != null) {
			LayerManager.getInstance().notifyLayerChanged();
		}
	}

	/** Sets the edit text without notifying the text watcher. */
	static void setTextWithoutWatcher(TextLayerEditFragment fragment, String text) {
		// The watcher is detached so that loading a layer's text, or clearing the box, doesn't run
		// afterTextChanged, which would otherwise rewrite the layer or create a new one.
		fragment.editText.removeTextChangedListener(fragment.textWatcher);
		fragment.editText.setText(text);
		fragment.editText.addTextChangedListener(fragment.textWatcher);
	}

	@Override
	protected final void onLayerChanged(boolean switchedLayer) {
		if (switchedLayer) {
			// With no stack the centre falls back to (0, 0).
			int w = layer == null ? 0 : layer.width;
			int h = layer == null ? 0 : layer.height;
			position.set(w / 2, h / 2);
			imageView.setImage(layer);
		} else {
			// The same stack was edited, so a redraw is enough and the position is kept.
			imageView.invalidate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle state) {
		// On recreation the saved font is handed to the loader, possibly as null, and its callback
		// stores whatever it delivers; the colours are read back directly.
		if (state != null) {
			FontInfo info = parseFontInfo(state.getByteArray("FontInfo"));
			TypefaceLoader.getInstance().load(info,
					new FontLoadCallback(this, info));
			textColor = state.getInt("TextColor");
			borderColor = state.getInt("BorderColor");
		}
		View v = inflater.inflate(R.layout.text_layer_edit, root, false);
		imageView = (LayerImageView) v.findViewById(R.id.layerImage);
		imageView.setSelectionListener(new LayerSelectionListener(this));
		textWatcher = new TextChangeWatcher(this);
		editText = (EditText) v.findViewById(R.id.textInput);
		// The box keeps no saved text of its own, because restoring it would fire the watcher
		// already attached and start a new text layer.
		editText.setSaveEnabled(false);
		editText.addTextChangedListener(textWatcher);

		v.findViewById(R.id.fontButton).setOnClickListener(new FontButtonListener(this));
		v.findViewById(R.id.colorButton).setOnClickListener(new ColorButtonListener(this));
		v.findViewById(R.id.borderButton).setOnClickListener(new BorderButtonListener(this));
		v.findViewById(R.id.alignButton).setOnClickListener(new AlignButtonListener(this));
		v.findViewById(R.id.deleteButton).setOnClickListener(new DeleteButtonListener(this));
		return v;
	}

	@Override
	public void onPause() {
		// Both registrations are undone in onPause to mirror onResume, so fonts and colours picked
		// while paused are not applied to this fragment.
		TypefaceDialog.removeListener(typefaceListener);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				colorReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TypefaceDialog.addListener(typefaceListener);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				colorReceiver, new IntentFilter(ColorPickerDialogFragment.COLOR_PICKED_ACTION));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A null array is stored when no font was chosen, which parseFontInfo turns back into
		// null.
		outState.putByteArray("FontInfo",
				fontInfo == null ? null : fontInfo.toByteArray());
		outState.putInt("TextColor", textColor);
		outState.putInt("BorderColor", borderColor);
	}

	/** The text layer being edited, or null. */
	final void selectTextLayer(LayerStack.Layer selected) {
		// Selection is compared by identity, so tapping the layer already being edited leaves the
		// edit box and its cursor untouched.
		if (selected != textLayer) {
			// A non-text layer, or no layer, clears the edit target and empties the box.
			textLayer = selected instanceof TextLayer ? (TextLayer) selected : null;
			setTextWithoutWatcher(this, textLayer == null ? "" : textLayer.text);
		}
	}

	/** Base of the fragment's listeners, which act on the fragment they are made for. */
	abstract static class FragmentListener {
		final TextLayerEditFragment fragment;

		FragmentListener(TextLayerEditFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * This class extends BroadcastReceiver and so cannot share the FragmentListener base; it keeps
	 * its own fragment reference.
	 */
	static final class ColorPickerReceiver extends BroadcastReceiver {
		private final TextLayerEditFragment fragment;

		ColorPickerReceiver(TextLayerEditFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			applyPickedColor(fragment, intent);
		}
	}

	static final class TypefaceSelectionListener extends FragmentListener implements TypefaceListener {
		TypefaceSelectionListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onTypefaceSelected(FontInfo font) {
			// Each selection starts a new load, and the callback remembers which font it was for.
			TypefaceLoader.getInstance().load(font, new FontLoadCallback(fragment, font));
		}
	}

	/** Keeps the loaded font for new text and gives it to the text layer being edited. */
	static final class FontLoadCallback extends FragmentListener implements Callback<Typeface> {
		private final FontInfo font;

		FontLoadCallback(TextLayerEditFragment fragment, FontInfo font) {
			super(fragment);
			this.font = font;
		}

		@Override
		public void accept(Typeface typeface) {
			// The font is stored even with no layer selected, so the next new text layer is
			// created with it.
			fragment.fontInfo = font;
			fragment.typeface = typeface;
			if (fragment.textLayer != null) {
				fragment.textLayer.textPaint.setTypeface(typeface);
				LayerManager.getInstance().notifyLayerChanged();
			}
		}
	}

	static final class LayerSelectionListener extends FragmentListener implements Callback<LayerStack.Layer> {
		LayerSelectionListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void accept(LayerStack.Layer selected) {
			fragment.selectTextLayer(selected);
		}
	}

	/**
	 * Typing changes the text layer being edited; with none, it starts a new one at the picture's
	 * centre in the chosen font and colours.
	 */
	static final class TextChangeWatcher extends FragmentListener implements TextWatcher {
		TextChangeWatcher(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			TextLayerEditFragment f = fragment;
			if (f.textLayer == null) {
				// Without a layer stack, or when the text is empty, no layer is created; clearing
				// the box with nothing selected does nothing.
				if (f.layer == null || s.length() == 0) {
					return;
				}
				f.textLayer = new TextLayer("text");
				f.textLayer.setTextColor(f.textColor);
				f.textLayer.setBorderColor(f.borderColor);
				// The new layer gets the fragment's current colours, font and centre position, and
				// is selected and added on top of the stack.
				f.textLayer.setStyle(0.1f, null, null);
				f.textLayer.textPaint.setTypeface(f.typeface);
				f.textLayer.setPosition(f.position.x, f.position.y);
				f.textLayer.setSelected(true);
				f.layer.addLayer(f.textLayer);
				f.imageView.setSelectedLayer(f.textLayer);
			}
			// The text is set after any creation, so the first characters typed already land in
			// the new layer.
			f.textLayer.setText(s.toString());
			LayerManager.getInstance().notifyLayerChanged();
		}
	}

	static final class FontButtonListener extends FragmentListener implements View.OnClickListener {
		FontButtonListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			TypefaceDialog.showDialog(fragment.getFragmentManager());
		}
	}

	static final class ColorButtonListener extends FragmentListener implements View.OnClickListener {
		ColorButtonListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			// The "Fill" name is the tag that applyPickedColor matches when the picked colour
			// comes back by broadcast.
			ColorPickerDialogFragment.newInstance("Fill", fragment.textColor).show(fragment.getFragmentManager(), null);
		}
	}

	static final class BorderButtonListener extends FragmentListener implements View.OnClickListener {
		BorderButtonListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			// The "Border" name routes the returned colour to the border in applyPickedColor.
			ColorPickerDialogFragment.newInstance("Border", fragment.borderColor).show(fragment.getFragmentManager(), null);
		}
	}

	/** Steps the text layer through left, centre and right alignment. */
	static final class AlignButtonListener extends FragmentListener implements View.OnClickListener {
		AlignButtonListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			TextLayer textLayer = fragment.textLayer;
			if (textLayer != null) {
				Paint.Align[] aligns = Paint.Align.values();
				// The next ordinal wraps with the modulo: with LEFT, CENTER and RIGHT, CENTER (1)
				// becomes RIGHT (2), and RIGHT (2) gives 3 % 3 = 0, back to LEFT.
				textLayer.textPaint.setTextAlign(aligns[(textLayer.textPaint.getTextAlign().ordinal() + 1) % aligns.length]);
				textLayer.aligned = true;
				LayerManager.getInstance().notifyLayerChanged();
			}
		}
	}

	static final class DeleteButtonListener extends FragmentListener implements View.OnClickListener {
		DeleteButtonListener(TextLayerEditFragment fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			if (fragment.textLayer != null) {
				// The layer is removed from the stack's list directly, and the image view's
				// selection is cleared before observers are told.
				fragment.layer.layers.remove(fragment.textLayer);
				fragment.imageView.setSelectedLayer(null);
				LayerManager.getInstance().notifyLayerChanged();
			}
		}
	}
}
