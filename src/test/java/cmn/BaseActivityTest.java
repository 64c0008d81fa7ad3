/*
 * Drives BaseActivity through Robolectric's lifecycle controller and PermissionHelper through its
 * request and result calls. A dialog passed to manageDialog must survive pause and stop and be
 * dismissed only on destroy, and listeners added with addListener hear every later pause and
 * resume. A permission request is answered only by a result with the matching request code, and a
 * permission already held is granted without a round trip. Both tests record callback calls as
 * words in the shared answers list, whose order the assertions check.
 */
package cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
  /**
   * JUnit creates a new test instance per test method, so each test starts with an empty list.
   */
  final List<String> answers = new ArrayList<>();
  final PermissionHelper.Callback recorder = new PermissionHelper.Callback() {
    @Override public void onGranted() {
      answers.add("granted");
    }

    @Override public void onDenied() {
      answers.add("denied");
    }
  };

  @Test
  public void managedDialogIsDismissedWithTheScreenAndListenersHearPauseAndResume() {
    ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
    BaseActivity activity = controller.get();
    Dialog dialog = new Dialog(activity);
    dialog.show();
    activity.manageDialog(dialog);
    activity.addListener(new EngagementManager.Listener() {
      @Override public void onResumed() {
        answers.add("resumed");
      }

      @Override public void onPaused() {
        answers.add("paused");
      }
    });
    // setup() has already taken the activity through onResume, which must have recorded a session
    // start.
    assertTrue(EngagementManager.getSessionStart() > 0);

    // setup's own resume happened before the listener was added, so only these two pauses and one
    // resume are heard, giving paused, resumed, paused.
    controller.pause().resume().pause().stop();
    assertTrue(dialog.isShowing());
    controller.destroy();

    assertFalse(dialog.isShowing());
    assertEquals(List.of("paused", "resumed", "paused"), answers);
  }

  @Test
  public void permissionIsGrantedAtOnceWhenHeldAndDeniedWhenRefused() {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    PermissionHelper helper = new PermissionHelper(activity);
    ShadowActivity shadow = shadowOf(activity);

    // The permission is not held yet, so the request goes out to the system and no callback fires.
    helper.request(recorder);
    ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
    assertEquals(List.of(), answers);
    // A result carrying a different request code must be ignored; only the matching denied result
    // below adds "denied".
    helper.onRequestPermissionsResult(request.requestCode + 1, new int[] {PackageManager.PERMISSION_GRANTED});
    helper.onRequestPermissionsResult(request.requestCode, new int[] {PackageManager.PERMISSION_DENIED});

    // With the permission now held, the second request answers "granted" at once, without a new
    // result being delivered.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    helper.request(recorder);

    assertEquals(List.of("denied", "granted"), answers);
  }
}
