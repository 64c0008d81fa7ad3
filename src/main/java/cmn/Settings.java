/*
 * Provides a pass-through localization hook: any text, null included, comes back unchanged.
 */
package cmn;

public final class Settings {
	/**
	 * The label to show for a text. The app's labels come from its string resources, which Android
	 * has already localized, so the text is returned as it is.
	 */
	public static String localize(final String text) {
		return text;
	}
}
