/*
 * Shows the app's preference screen from an XML resource and turns a click on the feedback
 * preference into an email compose chooser, while other clicks get the platform's default
 * handling. Creation also starts ads and checks that the app supplies a non-empty signatureDefault
 * string.
 */
package com.zalnonex.image;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import app.ads.AdStarter;

import cmn.Config;
import cmn.Log2;

import com.appspot.swisscodemonkeys.res.R;

public class ImagePreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdStarter.init(this);
		// The check runs before the preferences are loaded, so an app without its own
		// signatureDefault value is caught when the screen opens.
		Log2.require(!TextUtils.isEmpty(getString(R.string.signatureDefault)),
				"The app should override string signatureDefault");
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean retVal = true;
		// Preferences are matched by key against the feedbackKey string; a preference without a
		// key goes straight to the default handling, which then decides the return value.
		if (preference.hasKey()
				&& preference.getKey().equals(getString(R.string.feedbackKey))) {
			CharSequence label = getPackageManager().getApplicationLabel(getApplicationInfo());
			// The recipient is tagged with the config's shortName, so feedback from each app
			// arrives under its own address variant.
			String email = "feedback"
					+ "+" + Config.getInstance().shortName + "@mail.example";
			Intent i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + label);
			i.putExtra(Intent.EXTRA_TEXT, "\n\n");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
			// The message/rfc822 type limits the chooser to apps that handle email messages, and
			// the chooser is titled with the clicked preference's title.
			i.setType("message/rfc822");
			startActivity(Intent.createChooser(i, preference.getTitle()));
		} else {
			retVal = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return retVal;
	}
}
