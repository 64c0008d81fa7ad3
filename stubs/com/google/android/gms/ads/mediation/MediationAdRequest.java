// Stand-in for AdMob's MediationAdRequest (com.google.android.gms.ads, not served by Maven Central).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
