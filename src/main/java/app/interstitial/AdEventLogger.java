/*
 * Records one mediation event per ad request, updates it as networks load, fail, show, get clicked
 * or time out, and uploads finished events in the background. Events live in a time-ordered
 * in-memory list capped at 256. Only events in the shown or closed state are written to the
 * ab_mediation_evs preferences, keyed by event id, so they survive a restart and are reloaded by
 * getInstance. Each update method finds the event by id, changes its proto or state and calls
 * persist, which starts flush once the event is closed. flush sends ready events on a background
 * task, and onEventsSent removes acknowledged ids from both stores; sendInFlight and flushPending
 * keep uploads one at a time, with one follow-up run if flush was requested meanwhile.
 */
package app.interstitial;

import app.ads.ConfigLoader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cmn.AppContext;
import cmn.BackgroundTask;
import cmn.Environment2;

import com.zalnonex.ads.proto.mediation.MediationEvent;
import com.zalnonex.ads.proto.mediation.MediationEventBatch;
import com.zalnonex.ads.proto.mediation.MediationStatus;
import com.zalnonex.ads.proto.mediation.NetworkResult;
import com.google.a.o;

import scm.RequestException;
import scm.enums.AdEvents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs ad request events. The verified reports are used to improve the waterfall configuration.
 */
public class AdEventLogger {
  private static final String TAG = AdEventLogger.class.getSimpleName();
  private static AdEventLogger instance;
  /**
   * Ordered oldest to newest: loadEvents sorts by timestamp and startEvent appends new events, so
   * index 0 is the oldest and is the one dropped at the 256 cap.
   */
  private final List<StoredEvent> events = new ArrayList<StoredEvent>();
  private final SharedPreferences prefs =
      AppContext.get().getSharedPreferences("ab_mediation_evs", Context.MODE_PRIVATE);
  private final ConfigLoader client = ConfigLoader.getInstance();
  /**
   * True while a batch upload task is running; flushPending records that flush was called during
   * that time so onEventsSent runs it again afterwards.
   */
  private boolean sendInFlight;
  private boolean flushPending;

  static final class StoredEvent implements Comparable<StoredEvent> {
    private static Random RANDOM = new Random();
    final MediationEvent.Builder proto;
    final String id;
    int state = EventState.STATE_NEW;

    private StoredEvent(MediationEvent.Builder proto, String id) {
      this.proto = proto;
      this.id = id;
    }

    /**
     * Rebuilds an event from the JSON written by toJson; the stored state is an index into
     * EventState.values(), so a stored 2 becomes STATE_SHOWN (3). Returns null when the JSON or
     * proto bytes cannot be read, and loadEvents then deletes the entry.
     */
    static StoredEvent parse(String id, String json) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        com.google.a.a_2.a_3 builder = MediationEvent.newBuilder();
        byte[] decode = Base64.decode(jsonObject.getString("proto"), Base64.DEFAULT);
        MediationEvent.Builder proto =
            (MediationEvent.Builder) builder.a(decode, decode.length);
        StoredEvent event = new StoredEvent(proto, id);
        event.state = EventState.values()[jsonObject.getInt("state")];
        return event;
      } catch (JSONException | o e) {
        // Unreadable entries are dropped.
      }
      return null;
    }

    static StoredEvent create(AdEvents.Placement placement) {
      long now = System.currentTimeMillis();
      MediationEvent.Builder builder = MediationEvent.newBuilder();
      MediationEvent.Builder event = builder
          .setPlacement(placement)
          .setTimestamp(now);
      // The id is the creation time plus a random hex suffix, e.g. time 5000 and random 255 give
      // 5000_ff, so events created in the same millisecond still differ unless the random values
      // collide.
      String id = now + "_" + Integer.toHexString(RANDOM.nextInt());
      return new StoredEvent(event, id);
    }

    /**
     * Time since creation; if the clock is behind the stored timestamp, the timestamp is reset to
     * now and 0 is returned, so later calls measure from that point.
     */
    final long elapsedMillis() {
      long now = System.currentTimeMillis();
      long elapsed = now - proto.getTimestamp();
      if (elapsed < 0) {
        proto.setTimestamp(now);
        elapsed = 0;
      }
      return elapsed;
    }

    final void setResult(com.google.a.e result, MediationStatus error) {
      proto.addResult(NetworkResult.newBuilder().setNetwork(result).setStatus(error));
    }

    /**
     * How long a shown event may wait to be closed before flush sends it anyway: one hour for
     * interstitials, four hours for other placement types.
     */
    final long expiryMillis() {
      if (proto.getPlacement().getType() == AdEvents.Placement.PlacementType.INTERSTITIAL) {
        return TimeUnit.HOURS.toMillis(1);
      } else {
        return TimeUnit.HOURS.toMillis(4);
      }
    }

    /**
     * New events older than one hour and loaded events older than two days count as expired; shown
     * and closed events never do, so they stay until acknowledged or trimmed by the 256 cap.
     */
    final boolean isExpired() {
      return state == EventState.STATE_NEW && elapsedMillis() > TimeUnit.HOURS.toMillis(1)
          || state == EventState.STATE_LOADED && elapsedMillis() > TimeUnit.DAYS.toMillis(2);
    }

    /**
     * Orders by creation timestamp, using the sign of the long difference rather than casting it
     * to int, which could overflow.
     */
    @Override
    public final int compareTo(StoredEvent other) {
      long diff = this.proto.getTimestamp() - other.proto.getTimestamp();
      if (diff < 0) {
        return -1;
      }
      if (diff > 0) {
        return 1;
      }
      return 0;
    }

    /**
     * Writes the state minus one, its index in EventState.values(), which parse maps back; returns
     * null if serialization fails so persist skips the write.
     */
    final String toJson() {
      try {
        JSONObject json = new JSONObject();
        json.put("proto", Base64.encodeToString(proto.i().G(), Base64.DEFAULT));
        json.put("state", state - 1);
        return json.toString();
      } catch (JSONException e) {
        // Not stored when it cannot be serialized.
      }
      return null;
    }

    final PendingEvent toPending() {
      return new PendingEvent(proto.i(), id);
    }
  }

  static final class PendingEvent {
    final MediationEvent event;
    final String id;

    PendingEvent(MediationEvent event, String id) {
      this.event = event;
      this.id = id;
    }
  }

  /**
   * Integer constants 1 to 4 in lifecycle order; values() returns a copy so callers cannot change
   * the shared array.
   */
  static final class EventState {
    public static final int STATE_NEW = 1;
    public static final int STATE_LOADED = STATE_NEW + 1;
    public static final int STATE_SHOWN = STATE_NEW + 2;
    public static final int STATE_CLOSED = STATE_NEW + 3;
    private static final int[] VALUES = new int[] {STATE_NEW, STATE_LOADED, STATE_SHOWN, STATE_CLOSED};

    public static int[] values() {
      return VALUES.clone();
    }

    protected EventState() {}
  }

  private AdEventLogger() {
  }

  /**
   * Creates the singleton on first use and at once reloads stored events, which also starts an
   * upload of any that are ready.
   */
  public static synchronized AdEventLogger getInstance() {
    if (instance == null) {
      instance = new AdEventLogger();
      instance.loadEvents();
    }
    return instance;
  }

  /**
   * Events before showing are kept in memory only; from shown on, each change is saved under the
   * event id, and reaching closed starts a flush.
   */
  private void persist(StoredEvent event) {
    Environment2.verifyThread();
    if (event.state != EventState.STATE_SHOWN && event.state != EventState.STATE_CLOSED) {
      return;
    }
    String data = event.toJson();
    if (data != null) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(event.id, data);
      editor.apply();
    }
    if (event.state == EventState.STATE_CLOSED) {
      flush();
    }
  }

  /**
   * Receives the ids sendBatch got acknowledged: they are deleted from preferences, and the
   * in-memory list drops them along with expired events. Unacknowledged events stay in both places
   * and are sent again on a later flush.
   */
  private synchronized void onEventsSent(Set<String> acked) {
    sendInFlight = false;
    SharedPreferences.Editor editor = prefs.edit();
    for (String id : acked) {
      editor.remove(id);
    }
    editor.apply();
    Iterator<StoredEvent> iterator = events.iterator();
    while (iterator.hasNext()) {
      StoredEvent event = iterator.next();
      if (event.isExpired() || acked.contains(event.id)) {
        iterator.remove();
      }
    }
    if (flushPending) {
      flushPending = false;
      flush();
    }
  }

  /**
   * Drains pending in batches of at most 32, e.g. 70 events go as 32, 32 and 6. A batch whose
   * request throws is left out of the result, and the loop goes on with the next batch.
   */
  private static Set<String> sendBatch(ConfigLoader client, List<PendingEvent> pending) {
    Set<String> acked = new HashSet<String>();
    while (pending.size() > 0) {
      MediationEventBatch.Builder batch = MediationEventBatch.newBuilder();
      List<String> batchIds = new ArrayList<String>();
      int count = Math.min(pending.size(), 32);
      for (int i = 0; i < count; ++i) {
        PendingEvent event = pending.remove(0);
        batch.addEvent(event.event);
        batchIds.add(event.id);
      }
      try {
        client.fetchStat(batch.i());
        acked.addAll(batchIds);
      } catch (IOException | RequestException e) {
        // Events that were not sent stay stored for a later attempt.
      }
    }
    return acked;
  }

  /**
   * Deletes unreadable or expired entries, sorts the rest by timestamp and keeps only the newest
   * 256; e.g. 300 loaded events lose their oldest 44 from preferences, and clearing the subList
   * removes them from events itself.
   */
  private synchronized void loadEvents() {
    SharedPreferences.Editor editor = prefs.edit();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      StoredEvent event = StoredEvent.parse(entry.getKey(), (String) entry.getValue());
      if (event == null || event.isExpired()) {
        editor.remove(entry.getKey());
      } else {
        events.add(event);
      }
    }
    Collections.sort(events);
    if (events.size() > 256) {
      List<StoredEvent> trimList = events.subList(0, events.size() - 256);
      for (StoredEvent event : trimList) {
        editor.remove(event.id);
      }
      trimList.clear();
    }
    editor.apply();
    flush();
  }

  /**
   * Only closed events, and shown events older than their expiryMillis, are sent. The pending list
   * is built here, under the caller's lock, and handed to the background task, which works only on
   * that list.
   */
  private void flush() {
    if (sendInFlight) {
      flushPending = true;
      return;
    }
    final List<PendingEvent> pending = new ArrayList<PendingEvent>();
    for (StoredEvent event : events) {
      if (event.state == EventState.STATE_CLOSED
          || (event.state == EventState.STATE_SHOWN
          && event.elapsedMillis() > event.expiryMillis())) {
        pending.add(event.toPending());
      }
    }
    if (!pending.isEmpty()) {
      sendInFlight = true;
      new BackgroundTask<Void, Set<String>>() {
        @Override
        public final Set<String> doInBackground() {
          return sendBatch(client, pending);
        }

        @Override
        public final void onPostExecute(Set<String> acked) {
          onEventsSent(acked);
        }
      }.execute(new Void[0]);
    }
  }

  /**
   * Searches from the end, where the newest events are; unknown ids, including a null id, return
   * null so the update methods then do nothing.
   */
  private StoredEvent findEvent(String eventId) {
    for (int i = events.size() - 1; i >= 0; --i) {
      if (events.get(i).id.equals(eventId)) {
        return events.get(i);
      }
    }
    return null;
  }

  /**
   * Returns null when no placement can be built for the ad id. At the 256 cap the oldest event and
   * its stored entry are removed before the new event is added.
   */
  final synchronized String startEvent(
      com.appbrain.a_2 adId, AdEvents.Placement.PlacementType type) {
    AdEvents.Placement placement = AdapterFactory.toProto(adId, type);
    if (placement == null) {
      return null;
    }
    if (events.size() == 256) {
      StoredEvent removed = events.remove(0);
      prefs.edit().remove(removed.id).apply();
    }
    StoredEvent event = StoredEvent.create(placement);
    events.add(event);
    persist(event);
    return event.id;
  }

  final synchronized void markClosed(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.state = EventState.STATE_CLOSED;
    persist(event);
  }

  final synchronized void markLoaded(String eventId, com.google.a.e network) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.state = EventState.STATE_LOADED;
    event.setResult(network, MediationStatus.LOADED);
    persist(event);
  }

  /**
   * The state is left unchanged; only the network's failure result is added.
   */
  final synchronized void markFailed(String eventId, com.google.a.e network, MediationResult error) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(network, error.serverResult);
    persist(event);
  }

  final synchronized void setMediatorId(String eventId, String mediatorId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.proto.setConfigId(mediatorId);
    persist(event);
  }

  public final synchronized void markShown(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    // Shown delay is the milliseconds from event creation to showing, cast to int.
    event.proto.setShownDelay((int) (System.currentTimeMillis() - event.proto.getTimestamp()));
    event.state = EventState.STATE_SHOWN;
    persist(event);
  }

  final synchronized void recordShown(String eventId, com.google.a.e network) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(network, MediationStatus.SHOWN);
    persist(event);
  }

  /**
   * A failed show records the network's error and closes the event, which starts an upload.
   */
  final synchronized void markShownFailed(String eventId, com.google.a.e network, MediationResult error) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(network, error.serverResult);
    event.state = EventState.STATE_CLOSED;
    persist(event);
  }

  final synchronized void addShownTime(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    // Click delay is measured from the moment of showing, creation time plus shown delay; e.g.
    // created at 1000 ms, shown delay 500, clicked at 4000 ms gives 2500.
    long shownAt = event.proto.getTimestamp() + event.proto.getShownDelay();
    event.proto.setClickDelay((int) (System.currentTimeMillis() - shownAt));
    persist(event);
  }

  final synchronized void markTimedOut(String eventId, com.google.a.e network) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    event.setResult(network, MediationStatus.TIMEOUT);
    persist(event);
  }

  final synchronized void markDismissed(String eventId) {
    StoredEvent event = findEvent(eventId);
    if (event == null) {
      return;
    }
    long shownAt = event.proto.getTimestamp() + event.proto.getShownDelay();
    // View duration is whole seconds from showing to dismissal; e.g. shown at 10000 ms and
    // dismissed at 40500 ms gives 30.
    int viewedSecs = (int) ((System.currentTimeMillis() - shownAt) / 1000);
    event.proto.setViewDurationSecs(viewedSecs);
    event.state = EventState.STATE_CLOSED;
    persist(event);
  }
}
