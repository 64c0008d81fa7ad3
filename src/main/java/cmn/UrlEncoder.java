package cmn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {
	/** The text encoded as UTF-8 for a URL query or form value. */
	public static String encode(final String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
