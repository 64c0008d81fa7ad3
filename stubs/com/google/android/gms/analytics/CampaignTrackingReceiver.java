// Stand-in for Google Analytics' install-campaign receiver (see GoogleAnalytics): the campaign
// referrer it is handed is kept in campaign instead of being sent.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
  public static volatile String campaign;

  @Override
  public void onReceive(Context context, Intent intent) {
    campaign = intent.getStringExtra("referrer");
  }
}
