/*
 * Lazily created singleton that holds which host list PrefetchTask last resolved, and when.
 */
package app.ads;

public final class DnsPrefetcher {
  private static DnsPrefetcher instance;
  String prefetchedHosts;
  long lastPrefetchTime = 0;

  private DnsPrefetcher() {
  }

  static synchronized DnsPrefetcher getInstance() {
    if (instance == null) {
      instance = new DnsPrefetcher();
    }
    return instance;
  }
}
