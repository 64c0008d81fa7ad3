package app.ads;

import cmn.AppLauncher;

final class InstallTracker$1 implements Runnable {
  final String key;

  InstallTracker$1(String key) {
    this.key = key;
  }

  @Override
  public final void run() {
    AppLauncher.launch(this.key);
  }
}
