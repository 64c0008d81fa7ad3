/*
 * Wraps Android's Base64 with DEFAULT flags, which add padding and a line break every 76
 * characters. decode accepts those breaks.
 */
package cmn;

import android.util.Base64;

/**
 * Base64 text for binary values kept in string settings.
 */
public final class Base64Util {

  public static byte[] decode(String text) {
    return Base64.decode(text, Base64.DEFAULT);
  }

  public static String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.DEFAULT);
  }
}
