/*
 * Intercepts referral broadcasts and rewrites a referrer that has no "utm_" into campaign form,
 * then hands the intent to the analytics CampaignTrackingReceiver.
 */
package adprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Rewrites referral values without utm_ parameters into campaign format before handing them to
 * the analytics receiver.
 */
public class FixedAnalyticsReceiver extends BroadcastReceiver {
  private final CampaignTrackingReceiver trackingReceiver = new CampaignTrackingReceiver();

  @Override
  public void onReceive(Context context, Intent intent) {
    String referral = intent.getStringExtra("referrer");
    if (referral != null && !referral.contains("utm_")) {
      intent = new Intent(intent);
      // For example, the referrer "abc" becomes
      // "utm_source=other&utm_medium=abc&utm_campaign=abc".
      intent.putExtra("referrer", "utm_source=other&" + "utm_medium=" + referral + "&"
          + "utm_campaign=" + referral);
    }
    trackingReceiver.onReceive(context, intent);
  }
}
