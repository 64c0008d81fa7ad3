/*
 * Builds store search URLs that carry a UTM referrer.
 */
package cmn;

/** Store links to the maker's apps, with the referrer that tells where the click came from. */
public final class PromoLinks {
	private PromoLinks() {
	}
	/** The store search for the app's short name, e.g. "libbald". */
	public static String buildUrl(final String shortName, final String source, final String campaign) {
		// The referrer utm_source=menu&utm_medium=scmref&utm_campaign=share is encoded whole as
		// one query value, so its = and & become %3D and %26.
		return "market://search?q=" + UrlEncoder.encode(shortName)
				+ "&referrer=" + UrlEncoder.encode("utm_source=" + source + "&utm_medium=scmref&utm_campaign=" + campaign);
	}
}
