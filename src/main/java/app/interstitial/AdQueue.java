/*
 * Holds the interstitial controllers tried for one show, in the order they were added, and picks
 * the loaded one to use as current; once shown is set, no more entries are accepted.
 */
package app.interstitial;

import cmn.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains waterfall of ad(s) for a single interstitial show.
 */
public class AdQueue {
  private static final String TAG = AdQueue.class.getSimpleName();
  public final List<InterstitialController> entries = new ArrayList<InterstitialController>();
  public InterstitialController current;
  public boolean shown;

  AdQueue() {
  }

  /**
   * True once shown, or while any entry is loading or loaded, which tells the waterfall not to
   * start another network.
   */
  final boolean hasActiveAd() {
    if (shown) {
      return true;
    }
    for (InterstitialController interstitialController : entries) {
      InterstitialController.InterstitialState state = interstitialController.state;
      if (state == InterstitialController.InterstitialState.LOADING
          || state == InterstitialController.InterstitialState.LOADED) {
        return true;
      }
    }
    return false;
  }

  final void addAd(InterstitialController interstitial) {
    if (!shown) {
      entries.add(interstitial);
    } else {
      Log2.warn("Interstitial already shown");
    }
  }

  /**
   * The first LOADED entry in order becomes current and every entry after it is destroyed, while
   * earlier entries stay; e.g. with A failed, B loaded and C loading, B becomes current and C is
   * destroyed. With no loaded entry, current becomes null.
   */
  final void setLoaded() {
    InterstitialController selected = null;
    if (shown) {
      Log2.warn("Interstitial already shown");
      return;
    }
    for (InterstitialController c : entries) {
      if (selected != null) {
        c.destroy();
      } else if (c.state == InterstitialController.InterstitialState.LOADED) {
        selected = c;
      }
    }
    current = selected;
  }

  final void destroyAll() {
    for (InterstitialController interstitialController : entries) {
      interstitialController.destroy();
    }
    entries.clear();
    current = null;
  }

  /**
   * Used by the waterfall to decide whether to wait before reporting no fill.
   */
  final boolean hasTimedOut() {
    for (InterstitialController c : entries) {
      if (c.state == InterstitialController.InterstitialState.LOADING_TIMEOUT) {
        return true;
      }
    }
    return false;
  }

  final boolean hasCurrent() {
    return current != null;
  }
}
