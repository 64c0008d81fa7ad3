/*
 * Tests the asynchronous video save path end to end under Robolectric. A ShaveHeadView stroke is
 * recorded by a VideoRecorder, and saveVideo queues both the status screen and SaveVideoService.
 * The test finds the SaveJob in SaveManager by the timestamp extra on the status intent. Before
 * each run, a test adds a FrameListener to the job's encoding source and then runs the service
 * synchronously through onHandleIntent, so it can act on the screen or sample state at a chosen
 * frame timestamp. Afterwards it checks the job's final state, the written WebM file or the status
 * screen.
 */
package com.appspot.swisscodemonkeys.video.asyncsaving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import chooser.ShareActivity;

import com.appspot.swisscodemonkeys.baldvideo.VideoRecorder;
import com.appspot.swisscodemonkeys.libbald.HairBaldLayers;
import com.appspot.swisscodemonkeys.libbald.ShaveHeadView;
import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.VideoEncodingSession;
import com.appspot.swisscodemonkeys.video.WebmReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    private Application app;
    private File output;
    private SaveJob job;
    private Intent statusScreen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SaveManager keeps a static singleton, and clearing it by reflection gives every test a
        // fresh manager. Without this, findJob could return jobs left over from an earlier test.
        ReflectionHelpers.setStaticField(SaveManager.class, "instance", null);
        output = new File(app.getFilesDir(), "video.webm");
    }

    /** A stroke across a 40x30 head, recorded by a VideoRecorder listening to it and saved through saveVideo. */
    private void shaveAndSave() throws Exception {
        // Face and hair are solid bitmaps of the same 40x30 size, combined into the head's layers
        // by buildLayers.
        Bitmap face = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xffc09070);
        Bitmap hair = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        hair.eraseColor(0xff302010);
        ShaveHeadView head = new ShaveHeadView(app);
        head.setImageLayer(HairBaldLayers.buildLayers(hair, face), "bald");
        // Laying the view out gives it its 40x30 bounds, so the touch points (10,10) and (30,20)
        // fall inside it.
        head.layout(0, 0, 40, 30);
        VideoRecorder recorder = new VideoRecorder(app);
        // The recorder is registered before any touch, so it receives the whole stroke: down at
        // (10,10), a move to (30,20), then the end.
        head.addListener(recorder);
        head.setTouchPoint(10, 10);
        head.onTouchDown();
        head.setTouchPoint(30, 20);
        head.onTouchMove();
        head.onTouchEnd(false);

        // saveVideo starts the status activity and the service, so the next started activity is
        // read immediately after and the service intent stays queued for runService.
        recorder.saveVideo(output.getPath(), face, hair, null, 1f);
        statusScreen = shadowOf(app).getNextStartedActivity();
        // The status intent carries the job's timestamp, which is the key findJob looks up; if the
        // extra is missing, 0 is used.
        job = SaveManager.getInstance(app).findJob(statusScreen.getLongExtra("EXTRA_TIMESTAMP", 0));
    }

    private void runService() {
        // Takes the service intent that saveVideo queued, checks that it targets SaveVideoService,
        // and calls onHandleIntent on the test thread, so the whole encoding finishes before this
        // returns.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SaveVideoService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SaveVideoService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void shavingIsRecordedAndSavedAsWebmWithVp8AndVorbisTracks() throws Exception {
        shaveAndSave();
        // A one-element array lets the anonymous listener write a value the test reads afterwards.
        final int[] end = new int[1];
        job.source.listeners.add(new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int timestampMs) {
                // Each frame overwrites the value, so after the run end[0] holds the last frame's
                // timestamp.
                end[0] = timestampMs;
            }
        });
        runService();

        assertEquals(SaveJob.SaveState.COMPLETED, job.state);
        assertNotNull(job.resultUri);
        WebmReader webm = new WebmReader(output);
        assertEquals("webm", webm.docType);
        assertEquals(Arrays.asList("V_VP8", "A_VORBIS"), webm.codecs);
        // The file's duration must equal that last timestamp exactly.
        assertEquals(end[0], webm.durationMs, 0);
        // The count in blocks[1] must be end[0] / 40 with integer division; for example, a last
        // timestamp of 2000 ms gives 50.
        assertEquals(end[0] / 40, webm.blocks[1]);
        assertFalse(webm.blocks[2] == 0);
    }

    @Test
    public void cancelOnStatusScreenAbortsAndRemovesPartialFile() throws Exception {
        shaveAndSave();
        // The status screen is built from the same intent saveVideo started, so it shows this job.
        final SaveStatusActivity activity = Robolectric.buildActivity(SaveStatusActivity.class, statusScreen).setup().get();
        job.source.listeners.add(new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int timestampMs) {
                // At the 400 ms frame, the test presses cancel, confirms the dialog with its
                // positive button and idles the main looper, so the cancellation is handled while
                // the service is still encoding.
                if (timestampMs == 400) {
                    activity.findViewById(R.id.cancel).performClick();
                    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        });
        runService();

        // Because the cancellation arrives mid-run, the job ends ABORTED and the partial output
        // file must be gone.
        assertEquals(SaveJob.SaveState.ABORTED, job.state);
        assertFalse(output.exists());
    }

    @Test
    public void statusScreenShowsProgressAndSharesVideoThroughChooser() throws Exception {
        shaveAndSave();
        final SaveStatusActivity activity = Robolectric.buildActivity(SaveStatusActivity.class, statusScreen).setup().get();
        // The array holds, in order, the progress bar's value, the job's progress and the cancel
        // button's visibility, all sampled at the 2000 ms frame.
        final int[] shown = new int[3];
        job.source.listeners.add(new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int timestampMs) {
                if (timestampMs == 2000) {
                    // Idling first delivers any posted progress updates to the activity before the
                    // values are read.
                    shadowOf(Looper.getMainLooper()).idle();
                    shown[0] = activity.progressBar.getProgress();
                    shown[1] = job.progress;
                    shown[2] = activity.findViewById(R.id.cancel).getVisibility();
                }
            }
        });
        runService();
        // Idling after the run lets the completion reach the screen before the share views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown[1] > 0);
        // Mid-run, the bar must equal the job's progress, which must be above zero, and cancel
        // must still be visible.
        assertArrayEquals(new int[] {shown[1], shown[1], View.VISIBLE}, shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_and_share).getVisibility());
        activity.findViewById(R.id.share).performClick();
        // Sharing goes through ShareActivity, whose EXTRA_INTENT is a video/webm intent whose
        // stream is the job's resultUri.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Intent video = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/webm", video.getType());
        assertEquals(job.resultUri, video.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
