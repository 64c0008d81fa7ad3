/*
 * Sends the package-replaced broadcast twice and checks that only the first one posts notification
 * 1337, and that this notification opens the gallery. The looper is idled after each broadcast so
 * the receiver has run before the notifications are counted.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeReceiverTest {
    @Test
    public void upgradePostsTheNotificationOncePerVersionAndItOpensTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification posted = shadowOf(notifications).getNotification(1337);

        // Cancelling clears what the first broadcast posted. Finding zero afterwards shows that
        // the second broadcast posted nothing.
        notifications.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The notification kept from the first post still starts the gallery after it has been
        // cancelled.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BaldGalleryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
