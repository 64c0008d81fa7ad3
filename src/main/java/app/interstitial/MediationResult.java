package app.interstitial;

import com.zalnonex.ads.proto.mediation.MediationStatus;

/**
 * Indicates result of interstitial ad load attempt.
 */
public enum MediationResult {
  /** No adapter for a given mediation network. */
  ADAPTER_NOT_FOUND(MediationStatus.ADAPTER_NOT_FOUND),
  /** Ad request successfully returned, but no ad was available for the user. */
  NO_FILL(MediationStatus.NO_FILL),
  /** The ad request has succeeded, but there was an error loading the ad. */
  ERROR(MediationStatus.ERROR),
  /** The ad request has timed out. */
  TIMEOUT(MediationStatus.TIMEOUT);

  /**
   * Status sent to the server for this result.
   */
  final MediationStatus serverResult;

  MediationResult(MediationStatus serverResult) {
    this.serverResult = serverResult;
  }
}
