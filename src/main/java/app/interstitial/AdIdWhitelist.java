/*
 * Answers whether an ad id appears in the space-separated medadids config value, caching the
 * parsed set until the config version changes.
 */
package app.interstitial;

import app.ads.AdConfig2;

import java.util.HashSet;
import java.util.Set;

/** Keeps track of the AdIds that are OK to use for the mediation. */
public final class AdIdWhitelist {
  private static final AdIdWhitelist INSTANCE = new AdIdWhitelist();
  private final Set<com.appbrain.a_2> adIds = new HashSet<com.appbrain.a_2>();
  private long configVersion;

  public static AdIdWhitelist getInstance() {
    return INSTANCE;
  }

  /**
   * A null id is never listed; tokens that convert to null are skipped.
   */
  public synchronized boolean isWhitelisted(com.appbrain.a_2 adId) {
    if (adId == null) {
      return false;
    }
    long version = AdConfig2.State.get().version;
    // The set is rebuilt only when the version differs from the one last seen.
    if (configVersion != version) {
      configVersion = version;
      adIds.clear();
      AdConfig2.State.get();
      String str = AdConfig2.getString("medadids", null);
      if (str != null) {
        String[] parts = str.split(" ");
        for (String part : parts) {
          com.appbrain.a_2 i = com.appbrain.a_2.a(part);
          if (i != null) {
            adIds.add(i);
          }
        }
      }
    }
    return adIds.contains(adId);
  }
}
