/*
 * Hands out request identities through one shared instance. Both overloads end in the same builder
 * call, and the one-argument form passes false for refresh.
 */
package app.ads;

import java.util.List;

import scm.enums.AppData.AppIdentity;

/**
 * The identity that the SDK's requests carry. AppIdentity holds no field yet, so every snapshot
 * is the empty identity.
 */
final class SessionStats {
  private static final SessionStats instance = new SessionStats();

  static SessionStats getInstance() {
    return instance;
  }

  /** The timing points of a debug log, or null, stay as they are. */
  AppIdentity createSnapshot(boolean refresh, List<Long> timestamps) {
    return AppIdentity.newBuilder().build();
  }

  /**
   * The timestamps list is passed on unchanged.
   */
  AppIdentity createSnapshot(List<Long> timestamps) {
    return createSnapshot(false, timestamps);
  }
}
