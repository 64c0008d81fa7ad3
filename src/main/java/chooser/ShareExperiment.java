/*
 * Starts a share in one of three ways, picked by the "share_experiment" string in the default
 * shared preferences. With "native" it opens the system chooser over the wrapped EXTRA_INTENT and
 * asks for a broadcast to ShareReceiver when the user picks an app. With "scm" it adds a flag to
 * the given intent and starts it, and otherwise it starts the intent unchanged. The start of
 * either experiment arm and the native pick are each sent to Tracker as "share_experiment" events.
 */
package chooser;

import adprovider.Tracker;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class ShareExperiment {

    public static void startShare(Activity activity, Intent intent) {
        // Below API 22 the preference is not read and the experiment counts as off, since
        // createChooser with an IntentSender, which reports the picked app, only exists from that
        // level.
        String experiment = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? null :
                PreferenceManager.getDefaultSharedPreferences(activity).getString("share_experiment", null);
        if (TextUtils.equals(experiment, "native")) {
            Tracker.sendEvent("share_experiment", "share_start_native", "", 1L);
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent receiver = new Intent(activity, ShareReceiver.class);
            receiver.putExtra("extra_data", intent.getBundleExtra("extra_data"));
            // The receiver is told which app the user picked, so the click can be tracked
            // separately from the start. The chooser fills the pick in, so the intent is mutable.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, receiver, flags);
            activity.startActivity(Intent.createChooser(target, null, pendingIntent.getIntentSender()));
        } else if (TextUtils.equals(experiment, "scm")) {
            Tracker.sendEvent("share_experiment", "share_start_scm", "", 1L);
            // Only the "scm" arm adds this boolean extra, so the started activity receives it only
            // there.
            intent.putExtra("share_experiment_enabled", true);
            activity.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Public and static so the system can create it from the broadcast without an outer instance.
     */
    public static class ShareReceiver extends BroadcastReceiver {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        public void onReceive(Context context, Intent intent) {
            ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            // The system chooser fills in EXTRA_CHOSEN_COMPONENT; "?" is used when it is missing
            // so the click event still gets a label.
            String packageName = componentName == null ? "?" : componentName.getPackageName();
            intent.getBundleExtra("extra_data");
            ShareActivity.onShareTargetChosen();
            Tracker.sendEvent("share_experiment", "share_click_native", packageName, 1L);
        }
    }
}
