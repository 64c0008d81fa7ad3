/*
 * Looks up numbered SDK texts by building a resource name at run time and resolving it through
 * getIdentifier.
 */
package app.ads;

import android.content.Context;

import cmn.AppContext;

/**
 * The SDK's texts by number: the app's string "ads_text_<number>", in the user's language as the
 * resources pick it.
 */
final class Localization {
  private Localization() {
  }

  static String getString(int id, String language) {
    Context context = AppContext.get();
    // getIdentifier returns 0 for a name that does not exist, and getString(0) then throws
    // Resources.NotFoundException.
    return context.getString(context.getResources().getIdentifier("ads_text_" + id, "string",
        context.getPackageName()));
  }

  static String format(int id, String argument) {
    // Fills the text's format specifier; for example, a text "Get %s" with "Coins" gives "Get
    // Coins".
    return String.format(getString(id, null), argument);
  }
}
