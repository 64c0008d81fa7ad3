package com.zalnonex.image.textoverlay;

import com.zalnonex.image.fonts.FontInfo;

/**
 * Told which font was picked in a TypefaceDialog.
 */
public interface TypefaceListener {
	void onTypefaceSelected(FontInfo font);
}
