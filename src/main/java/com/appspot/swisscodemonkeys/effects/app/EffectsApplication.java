/*
 * Application entry point that, on process start, runs the shared app setup, then ad
 * initialization, then image effects initialization, each given this application instance.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.app.Application;

import app.ads.AdStarter;

import cmn.AppSetup;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class EffectsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppSetup.getInstance().setup(this);
		AdStarter.init(this);
		ImageEffects.init(this);
	}
}
