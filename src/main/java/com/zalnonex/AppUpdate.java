/*
 * Immutable description of an app-update notification. It is filled in through the mutable
 * NotificationBuilder, whose build() checks each field with Log2.assertTrue and then copies every
 * field into the private constructor.
 */
package com.zalnonex;

import android.app.Activity;

import cmn.Log2;

/**
 * Specification of an app-update notification for the user.
 */
public final class AppUpdate {
    public final String title;
    public final String text;
    public final int notificationId;
    public final String source;
    public final int smallIcon;
    public final int largeIconId;
    public final Class<? extends Activity> activity;

    private AppUpdate(NotificationBuilder builder) {
        title = builder.title;
        text = builder.text;
        notificationId = builder.notificationId;
        source = builder.source;
        smallIcon = builder.smallIcon;
        largeIconId = builder.largeIconId;
        activity = builder.activity;
    }

    public static final class NotificationBuilder {
        public String title;
        public String text;
        /**
         * -1 marks "not set", so build() can assert that a real id was assigned; any other int,
         * including 0 or a negative, passes the check.
         */
        public int notificationId = -1;
        public String source;
        public int smallIcon;
        public int largeIconId;
        public Class<? extends Activity> activity;

        /**
         * Every field must be set: the strings non-null, both icon ids positive and activity
         * non-null. What a failed assertion does is decided by Log2.
         */
        public final AppUpdate build() {
            Log2.assertTrue(title != null, null);
            Log2.assertTrue(text != null, null);
            Log2.assertTrue(notificationId != -1, null);
            Log2.assertTrue(source != null, null);
            Log2.assertTrue(smallIcon > 0, null);
            Log2.assertTrue(largeIconId > 0, null);
            Log2.assertTrue(activity != null, null);
            return new AppUpdate(this);
        }
    }
}
