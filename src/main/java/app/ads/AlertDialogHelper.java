/*
 * Shows an alert as a dialog fragment. The alert travels as bytes in the fragment arguments and is
 * parsed back when the dialog is built, so it comes back when the system re-creates the fragment.
 * The dialog's buttons and its cancel report the outcome through AlertStatus, and the dialog
 * closes itself on resume once the alert no longer needs showing.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import scm.proto.Alerts.AdInfo;

/**
 * Helper class for managing the app alerts.
 */
public final class AlertDialogHelper {
  /**
   * One tag per adType, so the fragment manager can find an existing dialog for that type and a
   * second one is not stacked on top.
   */
  static String getFragmentTag(AdInfo alert) {
    return "appbrain.internal.AppAlertDialogManager" + alert.adType;
  }

  public static final class AlertDialogFragment extends DialogFragment {
    private AdInfo alert;

    public static void show(FragmentManager fragmentManager, AdInfo alert) {
      Bundle args = new Bundle();
      args.putByteArray("Alert", alert.G());
      AlertDialogFragment fragment = new AlertDialogFragment();
      fragment.setArguments(args);
      AlertLauncher.showDialog(fragmentManager, fragment, getFragmentTag(alert));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      AlertStatus.report(alert, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      try {
        // Restores the alert field here, and onCancel and onResume then use it.
        alert = AdInfo.parseFrom(getArguments().getByteArray("Alert"));
      } catch (com.google.a.o e) {
        // Ignore
      }
      Activity activity = getActivity();
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage(alert.title);
      // Alerts with an action get cancel and confirm buttons, with the platform cancel label when
      // cancelText is empty. Others get a single neutral button that only reports a dismissal.
      if (alert.hasAction()) {
        builder.setNegativeButton(!TextUtils.isEmpty(alert.cancelText) ? alert.cancelText
            : activity.getString(android.R.string.cancel), new DismissClickListener(alert));
        builder.setPositiveButton(AlertLauncher.getButtonText(activity, alert),
            new ConfirmClickListener(alert, activity));
      } else {
        builder.setNeutralButton(AlertLauncher.getButtonText(activity, alert),
            new NeutralClickListener(alert));
      }
      return builder.create();
    }

    @Override
    public void onResume() {
      super.onResume();
      // Dismiss the dialog if the alert no longer needs to be shown.
      if (!AlertStatus.shouldShow(alert)) {
        dismiss();
      }
    }
  }
}
