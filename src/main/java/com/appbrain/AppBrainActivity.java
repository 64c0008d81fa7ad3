/*
 * Forwards all lifecycle work to one BaseScreen.ScreenController, which builds the content view in
 * onCreate and reads its inputs through the ScreenHost methods here.
 */
package com.appbrain;

import android.app.Activity;
import android.os.Bundle;

import app.ads.BaseScreen;

/**
 * The ads SDK's screen host (under the SDK's name, which the app's ads code checks for): it shows
 * the screen that its intent's extras ask for, full screen, and hands the screen its lifecycle.
 */
public class AppBrainActivity extends Activity implements BaseScreen.ScreenHost {
  private final BaseScreen.ScreenController controller = new BaseScreen.ScreenController();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(controller.create(this, savedInstanceState));
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public Bundle getArguments() {
    Bundle extras = getIntent().getExtras();
    // An empty Bundle stands in for missing extras, so the controller never gets null here.
    return extras != null ? extras : new Bundle();
  }

  /** The screen counts as closed once the host is finishing. */
  @Override
  public boolean isClosed() {
    return isFinishing();
  }

  /** Always full screen. */
  @Override
  public boolean isFullScreen() {
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back is ignored while the controller reports that it is waiting.
    if (!controller.isWaiting()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    controller.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    controller.pause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    controller.stop();
  }

  @Override
  protected void onDestroy() {
    // The controller is torn down before the activity's own destroy, unlike the other callbacks,
    // which call super first.
    controller.destroy();
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The controller adds its state to the same bundle after the activity's own, to be restored
    // through onCreate.
    controller.saveState(outState);
  }
}
