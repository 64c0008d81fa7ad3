/*
 * Supplies the actions to run after an app upgrade: a single notification with a fixed id, icons,
 * title and text, which opens the gallery screen, returned in a read-only list.
 */
package com.appspot.swisscodemonkeys.libbald;

import com.zalnonex.AppUpdate;
import com.zalnonex.UpgradeReceiverBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnUpgradeBroadcastReceiver extends UpgradeReceiverBase {

	@Override
	public final List<UpgradeInfo> getActions() {
	    AppUpdate.NotificationBuilder nb = new AppUpdate.NotificationBuilder();
		// The source, notification id and activity are fixed, so every upgrade builds the same
		// notification.
		nb.source = "update_1";
		nb.notificationId = 1337; 
		nb.largeIconId = R.drawable.bald_icon;
		nb.smallIcon = R.drawable.bald_icon;
		nb.title = "New update!";
		nb.text = "Have fun with the new improvements";
		nb.activity = BaldGalleryActivity.class;
		List<UpgradeInfo> infos = new ArrayList<UpgradeInfo>();
		infos.add(new UpgradeNotification(nb.build()));
		// Callers get a read-only list; add or remove throws UnsupportedOperationException.
		return Collections.unmodifiableList(infos);
	}

}
