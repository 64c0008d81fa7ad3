package com.appspot.swisscodemonkeys.effects.app;

import android.app.Application;

import appbrain.internal.fb;
import appbrain.internal.fi;

import cmn.bz;

import com.appspot.swisscodemonkeys.R;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class EffectsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// These initialization calls run in this order on every app start, before any activity is
		// created.
		fi.a();
		bz.a(getString(R.string.app_key));
		fb.b(this);
		ImageEffects.init(this);
	}
}
