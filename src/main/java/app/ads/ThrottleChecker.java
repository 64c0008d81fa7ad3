/*
 * Keeps last-event timestamps in the shared preferences from AdConfig2 and decides from them
 * whether an interstitial load or an offer show may happen. Each Price carries a minimum interval
 * in milliseconds as amount and a sampling probability as multiplier, built from config keys with
 * defaults. tryShowOffer, serialized on the single ThrottleHolder instance, records both times
 * when a show is allowed.
 */
package app.ads;

import android.content.SharedPreferences;
import cmn.Tasks;
import scm.enums.AdEvents.Event.Price;

/**
 * Class responsible for keeping track of when certain events have been performed last.
 */
public final class ThrottleChecker {
  public static final String LAST_INTLOAD_TIME = "last_intload_time";
  public static final String LAST_OFFER_TIME = "last_offer_time";

  private ThrottleChecker() {
  }
  
  public static Price getInterstitialParams() {
    return createParams("intldint", 0, "intldsam");
  }
  
  public static Price getOfferWallParams() {
    return createParams("offerwall", 86400, "intshsam");
  }

  private static Price createParams(String cfgTime, int defTimeSec, String cfgChance) {
    AdConfig2.State.get();
    // Config holds seconds: the offerwall default of 86400 s becomes 86,400,000 ms; a sampling
    // default of 1.0 always passes, since Math.random() is below 1.
    long timeMillis = 1000L * AdConfig2.getInt(cfgTime, defTimeSec);
    double sampling = AdConfig2.getDouble(cfgChance, 1.0);
    return Price.newBuilder().setAmount(timeMillis).setMultiplier(sampling).build();
  }

  /**
   * Returns true if the event in question may take place now.
   */
  static boolean isAllowed(String key, Price throttleParams) {
    if (!Settings.getInstance().isEnabled() || !Strings.isOnline()) {
      return false;
    }
    // Null params skip both the interval and the sampling checks.
    if (throttleParams == null) {
      return true;
    }
    AdConfig2.State.get();
    SharedPreferences prefs = AdConfig2.prefs();
    long lastTime = prefs.getLong(key, 0);
    long now = System.currentTimeMillis();
    // A stored time in the future is reset to 0, and this call skips the interval check and goes
    // straight to sampling.
    if (lastTime > now) {
      // The stored time lies in the future, so reset it.
      Tasks.apply(prefs.edit().putLong(key, 0));
    } else if (lastTime > (now - throttleParams.amount)) {
      // Example: amount 60000 with the last event 30 s ago gives lastTime above now minus 60000,
      // so the event is refused.
      return false;
    }
    return Math.random() < throttleParams.multiplier;
  }

  synchronized boolean tryShowOffer(Price throttleParams, long intloadTime) {
    boolean showOffer;
    showOffer = isAllowed(LAST_OFFER_TIME, throttleParams);
    if (showOffer) {
      AdConfig2.State.get();
      SharedPreferences prefs = AdConfig2.prefs();
      // Both times are written in one edit, and only after a show was allowed.
      Tasks.apply(prefs
          .edit()
          .putLong(LAST_INTLOAD_TIME, intloadTime)
          .putLong(LAST_OFFER_TIME, System.currentTimeMillis()));
    }
    return showOffer;
  }

  public static final class ThrottleHolder {
    private static final ThrottleChecker INSTANCE = new ThrottleChecker();
    
    public static ThrottleChecker getInstance() {
      return INSTANCE;
    }
  }
}
