/*
 * Static string helpers; the class cannot be instantiated.
 */
package cmn;

public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Returns the string with its first letter in upper case ("tilt shift" gives "Tilt shift").
	 */
	public static String capitalize(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		// Only the first char changes: "a" gives "A", and "1x" stays "1x".
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
