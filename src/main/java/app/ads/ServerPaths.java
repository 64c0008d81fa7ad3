/*
 * Builds ads service URLs by joining a base URL, looked up again on every use, with fixed paths.
 */
package app.ads;

import android.text.TextUtils;

import cmn.Config;

/**
 * Addresses of the ads service. Its base URL is a setting, "ads_server": the SDK's remote config
 * first, else the app's manifest meta-data.
 */
final class ServerPaths {
  static final Path OFFERWALL = new Path("/offerwall");
  static final Path OFFERWALL_NO_PLAY_STORE = new Path("/offerwall/noplay");

  private ServerPaths() {
  }

  /** The setting's base URL, or "" when none is set. */
  static String base() {
    String base = AdConfig2.getString("ads_server", null);
    // isEmpty catches both null and "", so an empty remote value still falls back to the manifest.
    if (TextUtils.isEmpty(base)) {
      base = Config.getInstance().getString("ads_server");
    }
    // Config.getString returns null when the meta-data has no such key.
    return base == null ? "" : base;
  }

  static final class Path {
    private final String path;

    Path(String path) {
      this.path = path;
    }

    @Override
    public String toString() {
      // The base is read on each call. With no base set, the result is the bare path, for example
      // "/offerwall".
      return base() + path;
    }
  }
}
