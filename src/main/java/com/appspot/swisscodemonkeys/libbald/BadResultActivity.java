/*
 * Shows a warped result beside the original photo with its face markers drawn on it, and lets the
 * user edit the markers, dismiss the screen, or send both images. Input arrives through a one-shot
 * static hand-off: the caller stores a ResultHolder with setPendingResult before launching, and
 * onCreate takes it and clears the slot. onCreate finishes at once if the slot was empty. Sending
 * first asks for permission. A background task then saves the marked original and the result into
 * the configured directory, and the main thread opens a chooser with a multi-attachment send
 * intent.
 */
package com.appspot.swisscodemonkeys.libbald;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import cmn.BackgroundTask;
import cmn.BaseActivity;
import cmn.PermissionHelper;

import com.appspot.swisscodemonkeys.image.BitmapPool;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.WarpSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BadResultActivity extends BaseActivity {
    static final String TAG = "BadResultActivity";
    /**
     * Holds at most one result. Setting it again before the activity starts replaces the earlier
     * one unread.
     */
    private static ResultHolder pendingResult;
    private Paint paint;
    /**
     * Bundles the unwarped photo, the warped output and the face points drawn on the original.
     */
    public static final class ResultHolder {
        public Bitmap original;
        public Bitmap result;
        public FaceParams markers;
    }
    /**
     * Must be called before this activity starts. Otherwise onCreate finds no data and finishes.
     */
    public static void setPendingResult(ResultHolder pendingResult) {
        BadResultActivity.pendingResult = pendingResult;
    }
    
    ResultHolder data;
    WarpSettings config;
    private ImageView originalView;
    private ImageView resultView;
    private View editMarkersButton;
    private View okButton;
    private View sendButton;
    PermissionHelper permissionHelper;
    
    /**
     * Copies the original through the pool so the shown bitmap is not drawn on, then plots seven
     * marker points with paint. paint must already exist, which onCreate ensures before its first
     * call. The caller owns the returned copy; the send path hands it back with freeBitmap after
     * saving.
     */
    final Bitmap buildOriginalWithMarkers() {
        FaceParams faceParams = data.markers;
        Bitmap originalCopy = BitmapPool.getInstance().copy(data.original);
        Canvas canvas = BitmapPool.getInstance().getCanvas(originalCopy);
        // Each array is read as x at index 0 and y at index 1, so every listed point must be
        // non-null with at least two entries.
        List<float[]> points = Arrays.asList(faceParams.leftEye, faceParams.rightEye, 
                faceParams.chin, faceParams.mouth, faceParams.top, 
                faceParams.ellipseRight, faceParams.ellipseLeft);
        for (float[] point : points) {
            canvas.drawPoint(point[0], point[1], paint);
        }
        return originalCopy;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        // Taking the value and clearing the slot makes the hand-off single-use. A later onCreate,
        // such as after recreation, finds null and finishes unless a new result has been set.
        data = pendingResult;
        pendingResult = null;
        if (data == null) {
            finish();
        } else {
            setContentView(R.layout.bad_result_activity);
            config = BaldApplication.getConfig();
            // White, anti-aliased and 5 px wide, so the points appear as visible dots. It must be
            // set up before buildOriginalWithMarkers runs at the next step.
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            
            originalView = (ImageView) findViewById(R.id.original);
            resultView = (ImageView) findViewById(R.id.result);
            originalView.setImageBitmap(buildOriginalWithMarkers());
            
            resultView.setImageBitmap(data.result);
            editMarkersButton = findViewById(R.id.edit_markers);
            editMarkersButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the marker screen and finishes this one, so back does not return here.
                    ResultNavigator resultNavigator = new ResultNavigator(BadResultActivity.this);
                    Intent intent = new Intent(resultNavigator.activity, BaldMarkerActivity.class);
                    resultNavigator.activity.startActivity(intent);
                    resultNavigator.activity.finish();
                }
            });
            sendButton = findViewById(R.id.send_images);
            sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upload runs only in onGranted; a denial just shows an error toast.
                    permissionHelper.request(new PermissionHelper.Callback() {
                        @Override
                        public void onGranted() {
                            final BadResultActivity activity = BadResultActivity.this;
                            // Filled on the background thread and read in onPostExecute, which
                            // runs after doInBackground returns.
                            final ArrayList<Uri> uris = new ArrayList<Uri>();
                            new BackgroundTask() {
                                // Returns the exception instead of throwing it, so the task result
                                // doubles as the status: null means both images were saved.
                                private Exception process() {
                                    try {
                                        Bitmap origBackup = activity.buildOriginalWithMarkers();
                                        Uri original = ImageUtils.saveImage(activity, origBackup, activity.config.badResultsDir, "original");
                                        // The marked copy is needed only long enough to save it,
                                        // so it goes back to the pool right away.
                                        BitmapPool.getInstance().freeBitmap(origBackup);
                                        Uri result = ImageUtils.saveImage(activity, activity.data.result, activity.config.badResultsDir, "result");
                                        uris.addAll(Arrays.asList(original, result));
                                        return null;
                                    } catch (Exception e) {
                                        return e;
                                    }
                                }
                                @Override
                                public final Object doInBackground() {
                                    return process();
                                }
                                @Override
                                public final void onPostExecute(Object resultObj) {
                                    // A non-null value means saving failed, and no intent is sent.
                                    Exception e = (Exception) resultObj;
                                    if (e != null) {
                                        Toast.makeText(activity, R.string.error_while_sending_images, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                    i.setType("text/plain");
                                    // The recipient is looked up by the key badresult_email, with
                                    // a built-in default.
                                    String email = com.appbrain.e.a().a("badresult_email", "bald-results@feedback.example");
                                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                    i.putExtra(Intent.EXTRA_SUBJECT, activity.config.getBadResultMessage());
                                    // Attaches both saved images, in the order original then
                                    // result.
                                    i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                    activity.startActivity(Intent.createChooser(i, activity.getString(R.string.send_mail_to_developer)));
                                }
                            }.execute();
                            
                        }
                        @Override
                        public void onDenied() {
                            Toast.makeText(BadResultActivity.this, R.string.error_while_sending_images, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            okButton = findViewById(R.id.ok);
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    /**
     * Forwards the permission result to the helper so the pending onGranted or onDenied callback
     * can fire.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
