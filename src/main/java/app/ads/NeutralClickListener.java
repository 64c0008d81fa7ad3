/*
 * The single button of a dialog for an alert without an action; clicking it only reports the alert
 * as not confirmed.
 */
package app.ads;

import android.content.DialogInterface;

import scm.proto.Alerts.AdInfo;

final class NeutralClickListener implements DialogInterface.OnClickListener {
  final AdInfo alert;

  NeutralClickListener(AdInfo alert) {
    this.alert = alert;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AlertStatus.report(alert, false);
  }
}
