/*
 * Supplies the mediation config for a placement and ad id, serving it from an in-memory map while
 * fresh and otherwise requesting it from the server on a background task. Configs are also saved
 * in the ab_mediation_cfg preferences as expiry time plus Base64 bytes and restored when the
 * singleton is created, so a fresh config survives a restart. Each successful fetch updates the
 * map and rewrites the whole preferences file from it; a failed fetch, or a placement that cannot
 * be built, gives the callback null.
 */
package app.interstitial;

import app.ads.ConfigLoader;
import app.ads.Settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cmn.AppContext;
import cmn.BackgroundTask;
import cmn.Callback;
import cmn.Tasks;

import com.zalnonex.ads.proto.mediation.MediationConfigRequest;
import com.zalnonex.ads.proto.mediation.MediationConfigResponse;

import scm.RequestException;
import scm.enums.AdEvents;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Caches mediation configurations.
 */
public class MediationConfigCache {
  private static final String TAG = MediationConfigCache.class.getSimpleName();
  /**
   * Upper limit on how long a config is kept; debug mode uses the 30 second limit below instead.
   */
  private static final long DEFAULT_TTL_MILLIS = TimeUnit.DAYS.toMillis(1);
  private static final long SHORT_TTL_MILLIS = TimeUnit.SECONDS.toMillis(30);
  private final ConfigLoader client = ConfigLoader.getInstance();
  private final SharedPreferences prefs;
  private final Map<String, CachedConfig> configs;
  private static MediationConfigCache instance;

  private MediationConfigCache() {
    this.prefs = AppContext.get().getSharedPreferences("ab_mediation_cfg", Context.MODE_PRIVATE);
    this.configs = restoreConfigs();
  }

  public static MediationConfigCache getInstance() {
    return instance == null ? (instance = new MediationConfigCache()) : instance;
  }

  /**
   * Fresh means the expiry is in the future but less than one TTL away. An expiry further out,
   * e.g. saved under the one day limit and read in debug mode with its 30 second limit, counts as
   * stale and is fetched again.
   */
  private static boolean isFresh(long expiresAt) {
    long currentTimeMillis = System.currentTimeMillis();
    long timeToExpiry = expiresAt - currentTimeMillis;
    return timeToExpiry > 0 && timeToExpiry < getTtl();
  }

  private static void logConfig(String prefix, MediationConfigResponse config) {
    StringBuilder message = new StringBuilder(prefix).append(":");
    if (config == null) {
      message.append(" null");
    }
    else {
      message.append("\n");
      for (int i = 0; i < config.getNetworkCount(); ++i) {
        message.append(config.getNetwork(i).getName()).append(" -> ")
            .append(config.getNetworkConfig(i)).append("\n");
      }
      message.append("Valid : ").append(config.validitySecs).append(" secs\n");
      message.append("ID : ").append(config.configId);
    }
  }

  private static long getTtl() {
    return (Settings2.getInstance().isDebugMode() ? SHORT_TTL_MILLIS : DEFAULT_TTL_MILLIS);
  }

  /**
   * Each value is expiry, underscore, Base64 config; splitting with limit 2 keeps the Base64 part
   * whole. Stale entries and entries that fail to parse are left out of the map.
   */
  private Map<String, CachedConfig> restoreConfigs() {
    Map<String, CachedConfig> restored = new HashMap<String, CachedConfig>();
    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
      try {
        String[] parts = ((String) entry.getValue()).split("_", 2);
        long expiresAt = Long.parseLong(parts[0]);
        if (isFresh(expiresAt)) {
          MediationConfigResponse config =
              MediationConfigResponse.parseFrom(Base64.decode(parts[1], Base64.DEFAULT));
          restored.put(entry.getKey(), new CachedConfig(config, expiresAt));
        }
      } catch (Exception e) {
        // Entries that cannot be parsed are skipped.
      }
    }
    return restored;
  }

  public final void fetch(
      final com.appbrain.a_2 adId,
      final AdEvents.Placement.PlacementType placementType,
      final Callback<MediationConfigResponse> callback) {
    final AdEvents.Placement placement = AdapterFactory.toProto(adId, placementType);
    if (placement == null) {
      callback.accept(null);
      return;
    }
    // The cache key joins the placement type name and the ad id's k value with a slash, e.g.
    // INTERSTITIAL/ followed by that value.
    final String key = placementType.name() + "/" + adId.k;
    final CachedConfig cached = configs.get(key);
    if (cached != null && isFresh(cached.expiresAt)) {
      logConfig("Returning existing mediation config", cached.config);
      callback.accept(cached.config);
      return;
    }
    new BackgroundTask<Void, MediationConfigResponse>() {
      private MediationConfigResponse fetchFromServer() {
        try {
          MediationConfigRequest.Builder builder =
              MediationConfigRequest.newBuilder().setPlacement(placement);
          // A stale cached config still sends its config id with the new request.
          if (cached != null) {
            builder.setConfigId(cached.config.configId);
          }
          return client.fetchConfig(builder.i());
        } catch (IOException | RequestException e) {
          // A failed request is reported as a missing config.
        }
        return null;
      }

      @Override
      public final MediationConfigResponse doInBackground() {
        return fetchFromServer();
      }

      @Override
      public final void onPostExecute(MediationConfigResponse config) {
        logConfig("Fetched new mediation config from server", config);
        if (config != null) {
          // Expiry is the shorter of the TTL and the server's validity; e.g. validitySecs 3600
          // with the one day TTL gives one hour.
          long ttl = Math.min(getTtl(), config.validitySecs * 1000L);
          configs.put(key, new CachedConfig(config, System.currentTimeMillis() + ttl));

          SharedPreferences.Editor editor = prefs.edit();
          // Preferences are cleared and refilled with every fresh map entry, so stale entries
          // leave storage while staying in memory until replaced.
          editor.clear();
          for (Map.Entry<String, CachedConfig> entry : configs.entrySet()) {
            CachedConfig cachedConfig = entry.getValue();
            if (isFresh(cachedConfig.expiresAt)) {
              editor.putString(entry.getKey(), cachedConfig.expiresAt + "_"
                      + Base64.encodeToString(cachedConfig.config.G(), Base64.DEFAULT));
            }
          }
          Tasks.apply(editor);
        }
        // On failure the callback gets null rather than any stale cached config, and
        // InterstitialController2 treats null as no fill.
        callback.accept(config);
      }
    }.execute(new Void[0]);
  }

  static final class CachedConfig {
    final MediationConfigResponse config;
    final long expiresAt;

    private CachedConfig(MediationConfigResponse config, long expiresAt) {
      this.config = config;
      this.expiresAt = expiresAt;
    }
  }
}
