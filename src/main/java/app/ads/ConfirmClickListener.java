/*
 * Positive dialog button: reports the alert as confirmed, then opens its action with the button
 * text and action data in the hosting activity.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

import scm.proto.Alerts.AdInfo;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  final AdInfo alert;
  final Activity activity;

  ConfirmClickListener(AdInfo alert, Activity activity) {
    this.alert = alert;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AlertStatus.report(alert, true);
    AlertLauncher.open(activity, alert.buttonText, alert.getActionData());
  }
}
