/*
 * Answers package-name questions about the promoted apps; no alias is ever returned.
 */
package cmn;

/** The maker's own apps among the promoted ones. */
public final class PromoApps {
	private PromoApps() {
	}
	/** The name that the app's promotion icon is kept under, when it is not the package; none is. */
	public static String getAlias(final String packageName) {
		return null;
	}
	/** Apps of the maker's two publisher names. */
	public static boolean isPartnerApp(final String packageName) {
		// Both prefixes end with a dot, so a package name equal to a prefix without its dot does
		// not match.
		return packageName.startsWith("com.appspot.swisscodemonkeys.") || packageName.startsWith("com.zalnonex.");
	}
}
