package com.zalnonex.image.textoverlay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.appspot.swisscodemonkeys.TextOverlayR;
import com.zalnonex.image.fonts.FontInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Font picker dialog; listeners live in a static list shared across instances, so a pick reaches
 * whichever registered screen is active.
 */
public class TypefaceDialog extends AppCompatDialogFragment {
	/**
	 * Callers must pair each add with a remove, because the static list otherwise keeps them
	 * alive.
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
		b.setTitle(TextOverlayR.string.choose_typeface);
		// Shows whatever fonts TypefaceLoader holds when the dialog is built.
		final List<FontInfo> list = TypefaceLoader.getInstance().fonts;
		final FontAdapter adapter = new FontAdapter(this, list);
		b.setAdapter(adapter, new FontClickListener(this, adapter));
		return b.create();
	}
}
