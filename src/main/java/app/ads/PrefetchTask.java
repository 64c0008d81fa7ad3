/*
 * Resolves each comma-separated host in the stored "pdn" preference on a background task, ignoring
 * lookup errors, and skips the work when the same list was resolved within the last eight minutes.
 */
package app.ads;

import android.os.SystemClock;

import java.net.InetAddress;

import cmn.Tasks;

final class PrefetchTask implements Runnable {
  final DnsPrefetcher prefetcher;

  PrefetchTask(DnsPrefetcher dnsPrefetcher) {
    prefetcher = dnsPrefetcher;
  }

  @Override
  public final void run() {
    String pdn = AdConfig2.prefs().getString("pdn", null);
      // Example: an unchanged list resolved 5 minutes ago is skipped; a changed list, or one last
      // resolved more than 480000 ms ago, runs again.
      if (pdn != null && (!pdn.equals(this.prefetcher.prefetchedHosts) ||
          SystemClock.elapsedRealtime() > prefetcher.lastPrefetchTime + 8 * 60 * 1000)) {
        // State is updated before the lookups run, so failed lookups are not retried within the
        // same window.
        this.prefetcher.prefetchedHosts = pdn;
        this.prefetcher.lastPrefetchTime = SystemClock.elapsedRealtime();
        Tasks.getInstance().execute(new Runnable() {
          @Override
          public void run() {
              for (String host : pdn.split(",")) {
                try {
                InetAddress.getByName(host);
                } catch (Throwable e) {
                  // ignore
                }
              }
          }
        });
      }
    }
}
