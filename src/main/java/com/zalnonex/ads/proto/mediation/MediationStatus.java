/*
 * A plain four-value enum whose constants carry no data or behaviour.
 */
package com.zalnonex.ads.proto.mediation;

/**
 * The status of a mediated ad load that is reported to the server.
 */
public enum MediationStatus {
  ADAPTER_NOT_FOUND,
  NO_FILL,
  ERROR,
  TIMEOUT
}
