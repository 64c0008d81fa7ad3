/*
 * Negative dialog button: reports the alert as not confirmed and opens nothing.
 */
package app.ads;

import android.content.DialogInterface;

import scm.proto.Alerts.AdInfo;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final AdInfo alert;

  DismissClickListener(AdInfo alert) {
    this.alert = alert;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AlertStatus.report(alert, false);
  }
}
