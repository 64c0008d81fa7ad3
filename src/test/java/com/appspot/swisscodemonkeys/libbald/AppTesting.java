/*
 * Drives the app's screens the way a user and Android would, for the libbald tests. Screens are
 * resolved from the manifest's intent filters, each later screen is started from the intent the
 * previous one recorded, and background work is waited for by idling the main looper in await
 * until a condition holds. The helpers chain: pickPicture leads to the marker screen,
 * openEffectScreen goes on through Next and its dialog to the effect screen, and shave and
 * saveAndShare then act on that screen.
 */
package com.appspot.swisscodemonkeys.libbald;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.appspot.swisscodemonkeys.warp.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Starts the app's screens the way Android does and waits for its background work. */
final class AppTesting {
    /**
     * Only static helpers, so no instances.
     */
    private AppTesting() {}

    /** Runs the main looper until the condition holds, while the app's worker threads go on. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds; each round runs the main looper's queued work and then sleeps
        // 10 ms so worker threads can post their results.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher screen, resolved from the manifest through the launcher intent. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app's screen that the manifest's intent filters choose for the intent. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Restricting the query to the app's own package keeps other activities out; the first
        // match is taken, and an empty match list makes get(0) throw.
        intent.setPackage(app.getPackageName());
        ResolveInfo screen = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // The explicit component makes the started screen see an intent as if Android had resolved
        // it.
        intent.setClassName(app, screen.activityInfo.name);
        return Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(screen.activityInfo.name), intent).setup();
    }

    /** Starts the screen that the activity asked for last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The screen must have started an activity, and it must be the expected class, otherwise
        // the test fails with what was started instead.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Presses a button of the dialog shown last, a framework or a support one. */
    static void answerDialog(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The support AlertDialog does not extend the framework one, so each needs its own cast to
        // reach getButton.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling runs the work the button's click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the picture on the launcher screen, as the device's gallery hands it back. */
    static ActivityController<BaldMarkerActivity> pickPicture(Bitmap picture) throws Exception {
        Activity gallery = launch().get();
        gallery.findViewById(com.appspot.swisscodemonkeys.common.R.id.pickImage).performClick();
        // The button starts a chooser whose wrapped EXTRA_INTENT is the real request; clearing the
        // recorded starts leaves follow to see only the marker screen started afterwards.
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(gallery).clearNextStartedActivities();
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (!Intent.ACTION_GET_CONTENT.equals(chosen.getAction())) {
            throw new AssertionError("the gallery button asked for " + chosen);
        }
        // The result answers the recorded request with the picture's file Uri as data, as a
        // gallery app would.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(file(picture, "picked.png")));
        // The marker screen is started only after the picked picture has been handled in the
        // background.
        await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        return follow(gallery, BaldMarkerActivity.class);
    }

    /** The effect screen, reached from the marker screen's Next with the detected markers. */
    static BaldEffectActivity openEffectScreen() throws Exception {
        BaldMarkerActivity markers = pickPicture(exampleFace()).get();
        markers.findViewById(com.appspot.swisscodemonkeys.common.R.id.next_button).performClick();
        // Next asks for confirmation first, and the positive answer leads on to the effect screen.
        answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        BaldEffectActivity screen = follow(markers, BaldEffectActivity.class).get();
        // The effect screen is taken as ready once its paint mask exists.
        await(() -> screen.shaveHeadView.getPaintBitmap() != null);
        return screen;
    }

    /** Answers the effect screen's tutorial review with yes and puts the hair back on. */
    static void hairOn(BaldEffectActivity screen) {
        screen.findViewById(R.id.tutorial_yes).performClick();
        screen.findViewById(R.id.hair_full).performClick();
    }

    /** A razor stroke across the forehead of the face on the effect screen. */
    static void stroke(BaldEffectActivity screen) {
        // top is a point of the face in image coordinates; the stroke runs 60 pixels to each side
        // of it, 40 below, and mapPoints turns it into view coordinates in place.
        float[] top = screen.effectPresenter.model.getParams().top;
        float[] stroke = {top[0] - 60, top[1] + 40, top[0] + 60, top[1] + 40};
        screen.shaveHeadView.getImageToScreenMatrix().mapPoints(stroke);
        drag(screen.shaveHeadView, stroke[0], stroke[1], stroke[2], stroke[3]);
    }

    /** Shaves as the effect screen's tutorial leads: hair back on, then a stroke. */
    static void shave(BaldEffectActivity screen) {
        hairOn(screen);
        stroke(screen);
    }

    /** Lets the app write pictures to the device's picture store. */
    static void grantStorage(Activity screen) {
        // Registering a provider for the MediaStore authority lets the app's inserts work, and the
        // granted storage permission lets its PermissionHelper answer at once.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(screen.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Saves the effect screen's result as a gallery entry, as its save-and-share button does. */
    static void saveAndShare(BaldEffectActivity screen) throws Exception {
        grantStorage(screen);
        screen.findViewById(R.id.save_and_share).performClick();
        // Saving counts as done once the screen has started its next activity.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** Writes the picture to a file of the app's cache and gives its Uri. */
    static Uri file(Bitmap picture, String name) throws Exception {
        // The file lives in the app's cache directory and is overwritten if the name is reused.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The example face, whose landmarks the app's config knows. */
    static Bitmap exampleFace() {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.bald_guy);
    }

    /** Drags on the view from one point to another, in the view's own coordinates. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Sends DOWN, five MOVEs at even steps 20 ms apart ending on the target, then UP at 120
        // ms; from x 0 to 100 the moves land at 20, 40, 60, 80 and 100. dispatchTouchEvent routes
        // the events as the framework would, through any touch listener before onTouchEvent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        // Idling runs the work the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, as its screen laid it out, into a PNG file. */
    static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screen must have been laid out
        // first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent directory, such as target, when it does not yet exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
