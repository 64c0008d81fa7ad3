package com.zalnonex.image.layer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorpicker.ColorPickerDialogFragment;

import com.zalnonex.image.proto.FontInfo;
import com.zalnonex.image.textoverlay.TypefaceDialog;
import com.zalnonex.image.textoverlay.TypefaceListener;
import com.zalnonex.image.textoverlay.TypefaceLoader;
import com.appspot.swisscodemonkeys.res.Ids;
import com.appspot.swisscodemonkeys.res.Layouts;
import com.google.protobuf.InvalidProtocolBufferException;

public class TextLayerEditFragment extends BaseImageFragment {

	LayerImageView imageView;
	TextLayer textLayer;
	EditText editText;
	TextWatcher textWatcher;
	FontInfo fontInfo;
	Typeface typeface;
	final PointF position = new PointF();
	int textColor = 0xffffffff;
	int borderColor = 0xff000000;
	private final BroadcastReceiver colorReceiver = new ColorPickerReceiver(
			this);
	private final TypefaceListener typefaceListener = new TypefaceSelectionListener(
			this);

	/**
	 * Returns null for missing or unparseable bytes, so a damaged saved state drops the font and
	 * keeps the screen working.
	 */
	private static FontInfo parseFontInfo(byte[] fontInfoData) {
		FontInfo result = null;
		if (fontInfoData != null) {
			try {
				result = FontInfo.parse(fontInfoData);
			} catch (InvalidProtocolBufferException e) {
				// Unreadable saved data: continue without font info
			}
		}
		return result;
	}

	/** Applies a color chosen in the color picker to the text or its border. */
	static void applyPickedColor(TextLayerEditFragment fragment, Intent intent) {
		int color = intent.getIntExtra("Color", 0);
		String colorName = intent.getStringExtra("ColorName");
		// Only the "Fill" and "Border" names change a color; any other name changes nothing, but
		// an existing layer is still notified.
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
		// The picked color is always kept in the fragment, so it holds even before a text layer
		// exists.
		if (fragment.textLayer != null) {
			LayerManager.getInstance().notifyLayerChanged();
		}
	}

	/** Sets the edit text without notifying the text watcher. */
	static void setTextWithoutWatcher(TextLayerEditFragment fragment, String text) {
		// The watcher is detached around setText so that setting the text in code is not taken as
		// user typing.
		fragment.editText.removeTextChangedListener(fragment.textWatcher);
		fragment.editText.setText(text);
		fragment.editText.addTextChangedListener(fragment.textWatcher);
	}

	@Override
	protected final void onLayerChanged(boolean switchedLayer) {
		if (switchedLayer) {
			// With no layer the position falls back to 0,0; otherwise it is the layer center, for
			// example 400x300 gives 200,150.
			int w = layer == null ? 0 : layer.width;
			int h = layer == null ? 0 : layer.height;
			position.set(w / 2, h / 2);
			imageView.setImage(layer);
		} else {
			imageView.invalidate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle state) {
		// The saved font is loaded without waiting, and the callback gets the parsed info, which
		// may be null.
		if (state != null) {
			FontInfo info = parseFontInfo(state.getByteArray("FontInfo"));
			TypefaceLoader.getInstance().load(info,
					new FontLoadCallback(this, info));
			textColor = state.getInt("TextColor");
			borderColor = state.getInt("BorderColor");
		}
		View v = inflater.inflate(Layouts.textLayerEdit, root, false);
		imageView = (LayerImageView) v.findViewById(Ids.layerImage);
		imageView.setSelectionListener(new LayerSelectionListener(this));
		textWatcher = new TextChangeWatcher(this);
		editText = (EditText) v.findViewById(Ids.textInput);
		// View state saving is off, so the edit text is not restored on its own behind the
		// watcher.
		editText.setSaveEnabled(false);
		editText.addTextChangedListener(textWatcher);

		v.findViewById(Ids.fontButton).setOnClickListener(new FontButtonListener(this));
		v.findViewById(Ids.colorButton).setOnClickListener(new ColorButtonListener(this));
		v.findViewById(Ids.borderButton).setOnClickListener(new BorderButtonListener(this));
		v.findViewById(Ids.alignButton).setOnClickListener(new AlignButtonListener(this));
		v.findViewById(Ids.deleteButton).setOnClickListener(new DeleteButtonListener(this));
		return v;
	}

	@Override
	public void onPause() {
		// This undoes exactly what onResume registers, so no picker or font events reach a paused
		// fragment.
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
		// A null fontInfo is stored as null, which parseFontInfo reads back as no font.
		outState.putByteArray("FontInfo",
				fontInfo == null ? null : fontInfo.toBytes());
		outState.putInt("TextColor", textColor);
		outState.putInt("BorderColor", borderColor);
	}

}
