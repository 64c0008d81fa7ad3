/*
 * Shows the fonts known to TypefaceLoader in a list, each name drawn in its own face, and passes
 * the picked font to every listener in a static list. Listeners are added and removed from
 * outside, as the text settings screen does in onResume and onPause. The dialog has no result of
 * its own, and no listener is tied to any particular dialog.
 */
package com.zalnonex.image.textoverlay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalnonex.image.fonts.FontInfo;

import java.util.ArrayList;
import java.util.List;

public class TypefaceDialog extends AppCompatDialogFragment {
	/**
	 * Static, so it outlives any one dialog or activity; each entry stays until whoever added it
	 * removes it.
	 */
	static final List<TypefaceListener> listeners = new ArrayList<>();

    public static void showDialog(FragmentManager fm) {
		new TypefaceDialog().show(fm, null);
	}

	public static void addListener(TypefaceListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(TypefaceListener listener) {
		listeners.remove(listener);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.choose_typeface);
		final List<FontInfo> list = TypefaceLoader.getInstance().fonts;
		final FontAdapter adapter = new FontAdapter(this, list);
		b.setAdapter(adapter, new FontClickListener(this, adapter));
		return b.create();
	}

	/** Lists the fonts, each name shown in its own font. */
	static final class FontAdapter extends ArrayAdapter<FontInfo> {
		FontAdapter(TypefaceDialog dialog, List<FontInfo> fonts) {
			super(dialog.getActivity(), android.R.layout.simple_list_item_1, fonts);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter builds or recycles the TextView row, and the name and typeface are
			// then set on it.
			final TextView view = (TextView) super.getView(position, convertView, parent);
			FontInfo font = getItem(position);
			view.setText(font.name);
			TypefaceLoader.getInstance().load(font, view::setTypeface);
			return view;
		}
	}

	/** Tells every registered listener which font was picked. */
	static final class FontClickListener implements DialogInterface.OnClickListener {
		private final FontAdapter adapter;

		FontClickListener(TypefaceDialog dialog, FontAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A copy, so a listener may remove itself while it is told.
			for (TypefaceListener listener : new ArrayList<>(listeners)) {
				listener.onTypefaceSelected(adapter.getItem(which));
			}
		}
	}
}
