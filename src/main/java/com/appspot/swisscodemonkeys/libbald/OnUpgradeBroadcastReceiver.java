package com.appspot.swisscodemonkeys.libbald;

import com.zalnonex.AppUpdate;
import com.zalnonex.UpgradeReceiverBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnUpgradeBroadcastReceiver extends UpgradeReceiverBase {

	@Override
	public final List<UpgradeInfo> getUpgrades() {
	    AppUpdate.NotificationBuilder nb = new AppUpdate.NotificationBuilder();
		nb.tag = "update_1";
		nb.id = 1337; 
		nb.largeIcon = R.drawable.bald_icon;
		nb.smallIcon = R.drawable.bald_icon;
		nb.title = "New update!";
		nb.text = "Have fun with the new improvements";
		nb.targetClass = BaldGalleryActivity.class;
		List<UpgradeInfo> infos = new ArrayList<UpgradeInfo>();
		// Returns one fixed update notification wrapped in an unmodifiable list, so callers cannot
		// add to it.
		infos.add(new UpgradeNotification(nb.build()));
		return Collections.unmodifiableList(infos);
	}

}
