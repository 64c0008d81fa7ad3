package com.zalnonex.image.textoverlay;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import cmn.AppContext;
import cmn.Callback;
import cmn.Log2;

import com.zalnonex.image.fonts.FontInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in the assets' fonts folder, each loaded by its name once and then kept.
 */
public final class TypefaceLoader {
	private static TypefaceLoader instance;

	public final List<FontInfo> fonts = new ArrayList<>();
	private final Map<String, Typeface> typefaces = new HashMap<>();
	private final AssetManager assets;

	public static synchronized TypefaceLoader getInstance() {
		if (instance == null) {
			instance = new TypefaceLoader(AppContext.get().getAssets());
		}
		return instance;
	}

	private TypefaceLoader(AssetManager assets) {
		this.assets = assets;
		try {
			// If listing fails, the error is logged and fonts keeps whatever was added before the
			// failure, possibly nothing.
			for (String file : assets.list("fonts")) {
				if (file.endsWith(".ttf")) {
					// Strips the four characters ".ttf": "Serif.ttf" becomes the name "Serif".
					fonts.add(FontInfo.newBuilder().setName(file.substring(0, file.length() - 4)).build());
				}
			}
		} catch (IOException e) {
			Log2.logException(e);
		}
	}

	/** Hands the font's typeface to the callback; null (the default font) for no font or an unreadable one. */
	public synchronized void load(FontInfo font, Callback<Typeface> callback) {
		Typeface typeface = null;
		if (font != null) {
			// Failed loads are not cached, so the next call tries the file again.
			typeface = typefaces.get(font.name);
			if (typeface == null) {
				try {
					// Rebuilds the file path from the name: "Serif" becomes "fonts/Serif.ttf".
					typeface = Typeface.createFromAsset(assets, "fonts/" + font.name + ".ttf");
					typefaces.put(font.name, typeface);
				} catch (RuntimeException e) {
					Log2.logException(e, font.name);
				}
			}
		}
		// The callback runs synchronously and still holds the lock, so it must not wait for
		// another thread that calls load.
		callback.accept(typeface);
	}
}
