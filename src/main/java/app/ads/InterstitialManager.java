package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cmn.Log2;
import scm.enums.AdEvents;

/**
 * Shows auto-interstitials for the configured events.
 */
public class InterstitialManager {
	private long lastShowTime = Long.MIN_VALUE;
	private static final String logTag = "aj";

	private InterstitialManager() {
	}

	public static InterstitialManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public interface EventFilter {
		boolean accepts(AdEvents.Event event);
	}

	/**
	 * Loads the list of events, and integrates the "user comeback" config that the user has set.
	 */
	private static List<AdEvents.Event> loadEvents() {
		List<AdEvents.Event> events = new ArrayList<AdEvents.Event>();

		Config.Loader.ensureLoaded();
		// A missing, malformed or non-URL-safe base64 list yields no server events, though a
		// default comeback event may still be added below.
		String eventsBase64 = Config.getString("actintevts", null);
		if (eventsBase64 != null) {
			// Should be a list of AdEvents.Event serialized into base64.
			try {
				events.addAll(AdEvents.EventList.parseFrom(
						Base64.decode(eventsBase64, Base64.URL_SAFE)).events);
			} catch (com.google.a.o e) {
				// Invalid event list, ignore.
			} catch (IllegalArgumentException e) {
				// Invalid base64, ignore.
			}
		}

		// From this we remove the "user comeback" one if the user has change the setting, or add
		// the "user comeback" one if the cache doesn't have it.
		Config.Loader.ensureLoaded();
		SharedPreferences prefs = Config.getPreferences();

		// The stored ordinal indexes the enum directly; the dashboard value is the default when
		// nothing is stored.
		com.appbrain.c.b defaultUserComebackValueFromCache = com.appbrain.c.b.values()[prefs.getInt("usrcmbtr_conf",
				com.appbrain.c.b.FROM_DASHBOARD.ordinal())];
		// Only OFF and ON change the list; the dashboard value keeps the server list unchanged.
		if (defaultUserComebackValueFromCache != com.appbrain.c.b.FROM_DASHBOARD) {
			if (defaultUserComebackValueFromCache == com.appbrain.c.b.OFF) {
				// Remove any userComeback events.
				for (Iterator<AdEvents.Event> it = events.iterator(); it.hasNext(); ) {
					AdEvents.Event e = it.next();
					if (e.getTrigger() == AdEvents.Event.TriggerType.USER_COMEBACK) {
						// Found a userComeback event, remove it.
						it.remove();
					}
				}
			} else if (defaultUserComebackValueFromCache == com.appbrain.c.b.ON) {
				// Add a default userComeback event if there isn't one in the cached list already.
				boolean found = false;
				for (AdEvents.Event e : events) {
					if (e.getTrigger() == AdEvents.Event.TriggerType.USER_COMEBACK) {
						found = true;
					}
				}

				if (!found) {
					// Provide a default event.
					AdEvents.Event.Builder builder = AdEvents.Event.newBuilder();
					builder.setUserComebackParams(AdEvents.Event.UserComebackParams.newBuilder().build());
					builder.setTrigger(AdEvents.Event.TriggerType.USER_COMEBACK);
					builder.setLabel("event_user_comeback");
					builder.clearParams();
					events.add((AdEvents.Event) builder.i());
				}
			} else {
				Log2.logUndefined("Unhandled config: " + defaultUserComebackValueFromCache);
			}
		}
		// Else, if it's FROM_DASHBOARD there is nothing to do.
		return events;
	}

	/**
	 * Attempts to show an interstitial from one of the events. Only the events of the given type that match
	 * EventFilter are invoked, which allows only selected events to be invoked.
	 */
	final synchronized void show(Context context, AdEvents.Event.TriggerType type,
			EventFilter filter) {
		// Calls within 2 seconds of a shown interstitial are ignored.
		if (lastShowTime > SystemClock.elapsedRealtime() - 2 * DateUtils.SECOND_IN_MILLIS) {
			return;
		}
		// Events are reloaded on every call so config changes take effect without restart.
		List<AdEvents.Event> events = loadEvents();
		for (AdEvents.Event e : events) {
			if (e.getTrigger() == type && filter.accepts(e)) {
				com.appbrain.b wall = new com.appbrain.b();
				wall.a(e.label);
				if (e.hasLevel()) {
					if (e.level == 1) {
						wall.e = com.appbrain.b.a_2.FULLSCREEN;
					} else if (e.level == 2) {
						wall.e = com.appbrain.b.a_2.DIALOG;
					}
				}
				AdEvents.Event.Price interstitialPrice;
				// Price is set
				if ((e.bitField0 & 2) == 2) {
					interstitialPrice = e.getPrice();
				} else {
					ThrottleChecker.ThrottleHolder.getInstance();
					interstitialPrice = ThrottleChecker.getInterstitialParams();
				}
				AdEvents.Event.Price offerWallPrice;
				// Fee is set
				if ((e.bitField0 & 4) == 4) {
					offerWallPrice = e.getFee();
				} else {
				  ThrottleChecker.ThrottleHolder.getInstance();
				  offerWallPrice = ThrottleChecker.getOfferWallParams();
				}
				double delay;
				if (e.hasDelay()) {
					delay = e.delay;
				} else {
					delay = Strings.defaultDelay();
				}
				AdEvents.OfferWallSource offerSource;
				switch (e.getTrigger()) {
					case ACTIVITY_STARTED:
						offerSource = AdEvents.OfferWallSource.ACTIVITY_STARTED_INTERSTITIAL_EVENT;
						break;
					case USER_COMEBACK:
						offerSource = AdEvents.OfferWallSource.USER_COMEBACK_INTERSTITIAL_EVENT;
						break;
					default:
						Log2.logWarning("Missing OfferWallSource for InterstitialEventType " + e.getTrigger());
						// Other triggers still show, with no offer-wall source.
						offerSource = null;
						break;
				}
				InterstitialController controller = new InterstitialController(
						new InterstitialOptions(wall), interstitialPrice, null, null, false);
				controller.preload(context);
				boolean shown = controller.showInterstitial(context, offerWallPrice, delay, offerSource);
				// The first event that shows stops the loop; events that fail to show let the next
				// matching one try.
				if (shown) {
					lastShowTime = SystemClock.elapsedRealtime();
				}
				if (shown) {
					return;
				}
			}
		}
	}

	private static final class InstanceHolder {
		private static final InterstitialManager INSTANCE = new InterstitialManager();
	}
}
