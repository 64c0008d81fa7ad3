/*
 * Wraps an Intent so that a notification tap first reaches this receiver, which logs a tracking
 * event and then starts the wrapped activity. createPendingIntent packs the inner Intent, a label
 * and a minimum version into a broadcast. onReceive unpacks them and, if the running version is
 * below that minimum, sends the user to the store instead. trackShown reports the "show" event for
 * the same label.
 */
package com.zalnonex;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import adprovider.Tracker;

import cmn.AppLauncher;
import cmn.Config;

import scm.common.R;

public class TrackActivityReceiver extends BroadcastReceiver {
    private static final String TAG = TrackActivityReceiver.class.getName();

    /**
     * Returns a PendingIntent that invokes the given Intent and additionally
     * reports the event.
     */
    public static PendingIntent createPendingIntent(Context context, String label, Intent inner) {
        Intent outer = new Intent(context, TrackActivityReceiver.class);
        outer.putExtra(android.content.Intent.EXTRA_INTENT, inner);
        outer.putExtra("label", label);
        // Always 0 here, so the version check in onReceive only blocks when versionCode is
        // negative.
        outer.putExtra("min_version", 0);
        // FLAG_IMMUTABLE exists only from API 23. Request code 0 and the same component make every
        // PendingIntent from here match, because extras do not make PendingIntents distinct.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, 0, outer, flags);
    }

    /**
     * Reports that the notification was shown.
     */
    public static void trackShown(String label) {
        Tracker.sendEvent("notification", "show", label, 1L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable p = intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        if (p == null) {
            return;
        }
        if (!(p instanceof Intent)) {
            new StringBuilder("wrong intent class ").append(p.getClass().getName());
            return;
        }
        // String.valueOf turns a missing label into the text "null" rather than a null reference.
        String label = String.valueOf(intent.getStringExtra("label"));
        int minVersion = intent.getIntExtra("min_version", 0);
        if (Config.getInstance().versionCode < minVersion) {
            Toast.makeText(context, R.string.please_update, Toast.LENGTH_LONG).show();
            AppLauncher.openMarket(context, Config.getInstance().packageName, "gcm-notification");
            Tracker.sendEvent("notification", "googleplay", label, 1L);
            return;
        }
        Tracker.sendEvent("notification", "open", label, 1L);
        Intent i = (Intent) p;
        // Clears any URI grant flags on the wrapped Intent before starting it, so launching passes
        // on no URI read or write access. NEW_TASK is required because a receiver's Context is not
        // an Activity.
        i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
