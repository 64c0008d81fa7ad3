/*
 * A WarpApplication subclass that tests select through @Config. It runs AppSetup before the base
 * start-up, supplies fixed WarpSettings and a WarpModel backed by a GalleryLister, and provides no
 * listener.
 */
package com.appspot.swisscodemonkeys.warp;

import android.app.Activity;

import cmn.AppSetup;

import com.appspot.swisscodemonkeys.warp.helpers.BackgroundLoader;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.model.WarpModel;

/** The framework's Application with a plain config, as an app built on it makes one. */
public class TestWarpApplication extends WarpApplication {
  /** The shared helpers are set up first: the ads' start-up in WarpApplication reads them. */
  @Override public void onCreate() {
    AppSetup.getInstance().setup(this);
    super.onCreate();
  }

  @Override protected WarpSettings createConfig() {
    return new WarpSettings("warptest", "title", "%s", "label", "help", null);
  }

  /** The controllers cast the component to a WarpModel, so an app returns one. */
  @Override protected BaseModel createComponent() {
    // The model receives the inherited config field alongside a GalleryLister with its own
    // BackgroundLoader.
    return new WarpModel(this, new GalleryLister(this, new BackgroundLoader()), config);
  }

  @Override public WarpListener createListener(Activity activity) {
    // Returns no listener; the tests build their controllers with their own WarpListener.
    return null;
  }
}
