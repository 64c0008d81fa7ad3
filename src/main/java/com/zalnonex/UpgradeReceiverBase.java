/*
 * Runs one-time actions when the broadcast arrives, recording in the default SharedPreferences the
 * last version performed for each action. Subclasses supply the UpgradeInfo list. onReceive runs
 * each action whose version is newer than the stored one and then stores that version.
 * UpgradeNotification is a ready-made action that posts a notification built from an AppUpdate and
 * routes its tap through TrackActivityReceiver, so shows and opens are tracked.
 */
package com.zalnonex;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import cmn.AdManager;

import scm.common.R;

import java.util.List;

/**
 * Receiver that executes some actions once per action version. Subclasses should
 * specify some {@link UpgradeInfo}s to provide the actions.
 */
public abstract class UpgradeReceiverBase extends BroadcastReceiver {
    protected abstract List<UpgradeInfo> getActions();

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (UpgradeInfo action : getActions()) {
            // The preference key is the action's name, and a missing key reads as 0, so on a fresh
            // install every action runs once. Example: version 1 against stored 0 runs the action
            // and stores 1; on the next broadcast 1 > 1 is false, so it is skipped. Two actions
            // with the same name share one counter.
            int lastVersion = prefs.getInt(action.name, 0);
            if (action.version > lastVersion) {
                action.perform(context);
                // The version is stored only after perform returns. If perform throws, nothing is
                // stored and the loop stops, so that action and the ones after it are tried again
                // on a later broadcast.
                prefs.edit().putInt(action.name, action.version).apply();
            } else {
                new StringBuilder("skip action: ").append(action.name);
            }
        }
    }

    /**
     * Specifies an action to perform after an upgrade.
     */
    public abstract static class UpgradeInfo {
        final String name;
        final int version;

        public UpgradeInfo(String name) {
            this.name = name;
            // The version is fixed at 1, so each named action runs at most once per preference
            // store.
            this.version = 1;
        }

        protected abstract void perform(Context context);
    }

    /**
     * A notification to call the user's attention to the app update.
     */
    public static final class UpgradeNotification extends UpgradeInfo {
        private final AppUpdate spec;

        public UpgradeNotification(AppUpdate spec) {
            // The name is fixed, so all UpgradeNotification instances share one run-once entry.
            super("upgrade_last_notification");
            this.spec = spec;
        }

        @Override
        protected final void perform(Context context) {
            AppUpdate spec = this.spec;
            Bundle extras = new Bundle();

            // Creates the channel before the builder uses the "appbrain_channel" id, so on API 26+
            // the notification has a channel to post to.
            AdManager.getInstance().createNotificationChannel(
                    context,
                    "appbrain_channel",
                    context.getString(R.string.notification_channel_default_name),
                    context.getString(R.string.notification_channel_default_desc),
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "appbrain_channel");
            builder.setAutoCancel(true);

            builder.setSmallIcon(spec.smallIcon);
            // decodeResource returns null if the id is not a decodable image; scaling is then
            // skipped and a null large icon is set.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), spec.largeIconId);
            if (bitmap != null && Build.VERSION.SDK_INT < 27) {
                // Resize large icon prior to SDK 27.
                Resources res = builder.mContext.getResources();
                int width = res.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_width);
                int height = res.getDimensionPixelSize(android.support.compat.R.dimen.compat_notification_large_icon_max_height);
                // The icon is only shrunk, never enlarged, and keeps its aspect ratio. Example: a
                // 200x100 bitmap with a 128x128 limit gives ratio min(0.64, 1.28) = 0.64, which
                // scales to ceil(128) x ceil(64) = 128x64. Math.max(1, ...) keeps the divisor from
                // being zero.
                if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                    double ratio = Math.min(width / (double) Math.max(1, bitmap.getWidth()),
                            height / (double) Math.max(1, bitmap.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            (int) Math.ceil(ratio * bitmap.getWidth()),
                            (int) Math.ceil(ratio * bitmap.getHeight()), true
                    );
                }
            }
            builder.setLargeIcon(bitmap);

            builder.setContentTitle(spec.title);
            builder.setContentText(spec.text);
            Intent notificationIntent = new Intent(context, spec.activity);
            // extras is always empty here.
            notificationIntent.putExtras(extras);
            builder.setContentIntent(TrackActivityReceiver.createPendingIntent(context, spec.source, notificationIntent));
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with the same notificationId replaces an earlier notification that has that
            // id.
            notificationManager.notify(spec.notificationId, builder.build());
            TrackActivityReceiver.trackShown(spec.source);
        }
    }
}
