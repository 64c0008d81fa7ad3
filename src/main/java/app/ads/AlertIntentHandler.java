package app.ads;

import android.content.Intent;

import cmn.ActivityUtil;
import scm.proto.Alerts.AdInfo;

/** Handles an intent whether it is an app alert intent, triggered by a notification. */
public final class AlertIntentHandler {
  /**
   * Returns false for intents without the alert extra or with unparsable data, letting the caller
   * handle them normally.
   */
  public static boolean handleIntent(Intent intent) {
    if (!intent.hasExtra("appbrain.internal.AppAlertNotificationManager.Alert")) {
      return false;
    }
    final AdInfo alert;
    try {
      alert = AdInfo.parseFrom(intent.getByteArrayExtra("appbrain.internal.AppAlertNotificationManager.Alert"));
    } catch (com.google.a.o e) {
      return false;
    }

    // In this case we should not display any dialog, but just notify that it has been clicked.
    // No activity is passed, since the app alert got clicked in the notification bar.
    ActivityUtil.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Confirm the alert, as the user clicked on it.
        AlertStatus.report(alert, true);
        // Null activity because the click came from the notification, not from a screen.
        AlertLauncher.open(null, alert.buttonText, alert.getActionData());
      }
    });
    return true;
  }
}
