/*
 * Shows an alert dialog in an activity, unless the activity is closing or a dialog with the same
 * tag already exists.
 */
package app.ads;

import android.app.Activity;
import android.app.FragmentManager;

import cmn.ActivityUtil;
import cmn.ErrorReporter;
import scm.proto.Alerts.AdInfo;

final class ShowAlertRunnable implements Runnable {
  final Activity activity;
  final AdInfo alert;

  ShowAlertRunnable(Activity activity, AdInfo alert) {
    this.activity = activity;
    this.alert = alert;
  }

  @Override
  public void run() {
    if (ActivityUtil.isClosing(activity)) {
      return;
    }
    FragmentManager fragmentManager = activity.getFragmentManager();
    try {
      // Runs pending commits so that findFragmentByTag sees a dialog added just before; without
      // it, the same alert could be shown twice. A failure here is reported and nothing is shown.
      fragmentManager.executePendingTransactions();
    } catch (RuntimeException e) {
      ErrorReporter.report(e);
      return;
    }
    // Only show the dialog if it is not shown already.
    if (fragmentManager.findFragmentByTag(AlertDialogHelper.getFragmentTag(alert)) == null) {
      AlertDialogHelper.AlertDialogFragment.show(fragmentManager, alert);
    }
  }
}
