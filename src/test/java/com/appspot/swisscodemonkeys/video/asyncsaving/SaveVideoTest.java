package com.appspot.swisscodemonkeys.video.asyncsaving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.appspot.swisscodemonkeys.baldvideo.VideoRecorder;
import com.appspot.swisscodemonkeys.libbald.HairBaldLayers;
import com.appspot.swisscodemonkeys.libbald.ShaveHeadView;
import com.appspot.swisscodemonkeys.video.AudioConfig;
import com.appspot.swisscodemonkeys.video.R;
import com.appspot.swisscodemonkeys.video.VideoEncoder;
import com.appspot.swisscodemonkeys.video.VideoEncodingSession;
import com.appspot.swisscodemonkeys.video.WebmReader;
import com.appspot.swisscodemonkeys.video.source.AssetSource;
import com.appspot.swisscodemonkeys.video.source.FileStreamSource;
import com.appspot.swisscodemonkeys.video.source.FrameSource;
import com.appspot.swisscodemonkeys.video.source.VorbisPacketSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    private Application app;
    private File output;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SaveManager.class, "instance", null);
        output = new File(app.getFilesDir(), "video.webm");
    }

    /** One second of 32x24 frames at 25 fps with a razor sound, queued as the recorder queues it. */
    private SaveJob enqueue() throws Exception {
        FrameSource frames = new FrameSource() {
            final VideoEncoder.VideoConfig config = new VideoEncoder.VideoConfig(32, 24, 25);
            int frame;

            @Override
            public VideoEncoder.VideoConfig getConfig() {
                return config;
            }

            @Override
            public FrameWriter getWriter(long time) {
                int[] pixels = new int[32 * 24];
                Arrays.fill(pixels, 0xff000000 | frame * 0x0a0a0a);
                return frame++ == 25 ? null : new PixelFrameSource(pixels);
            }
        };
        VorbisPacketSource audio = new VorbisPacketSource(app, new AudioConfig(8000, 8, 1));
        audio.sources.add(new AssetSource(app.getAssets(), FileStreamSource.PrefetchMode.PREFETCH_ALL, "razor.wav", 100, 600));
        audio.index = -1;
        audio.openNextSource(true);
        SaveJob job = new SaveJob(new VideoEncodingSession(frames, audio), output.getPath(), "test", 1000,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SEND)));
        SaveManager.getInstance(app).enqueue(job);
        return job;
    }

    private void runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SaveVideoService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SaveVideoService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void shavingIsRecordedAndSavedAsWebmWithVp8AndVorbisTracks() throws Exception {
        Bitmap face = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xffc09070);
        Bitmap hair = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        hair.eraseColor(0xff302010);
        ShaveHeadView head = new ShaveHeadView(app);
        head.setImageLayer(HairBaldLayers.buildLayers(hair, face), "bald");
        head.layout(0, 0, 40, 30);
        VideoRecorder recorder = new VideoRecorder(app);
        head.addListener(recorder);
        head.setTouchPoint(10, 10);
        head.onTouchDown();
        head.setTouchPoint(30, 20);
        head.onTouchMove();
        head.onTouchEnd(false);

        recorder.saveVideo(output.getPath(), face, hair, null, 1f);
        runService();

        WebmReader webm = new WebmReader(output);
        assertEquals("webm", webm.docType);
        assertEquals(Arrays.asList("V_VP8", "A_VORBIS"), webm.codecs);
        assertFalse(webm.blocks[1] == 0);
        assertFalse(webm.blocks[2] == 0);
    }

    @Test
    public void cancelAbortsAndRemovesPartialFile() throws Exception {
        final SaveJob job = enqueue();
        job.source.listeners.add(new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int timestampMs) {
                job.source.cancelled = timestampMs >= 400;
            }
        });
        runService();

        assertEquals(SaveJob.SaveState.ABORTED, job.state);
        assertFalse(output.exists());
    }

    @Test
    public void statusScreenShowsProgressAndSharesWhenDone() throws Exception {
        SaveJob job = enqueue();
        final SaveStatusActivity activity = Robolectric.buildActivity(SaveStatusActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final int[] shown = new int[2];
        job.source.listeners.add(new VideoEncodingSession.FrameListener() {
            @Override
            public void onFrame(int timestampMs) {
                if (timestampMs == 520) {
                    shadowOf(Looper.getMainLooper()).idle();
                    shown[0] = activity.progressBar.getProgress();
                    shown[1] = activity.findViewById(R.id.cancel).getVisibility();
                }
            }
        });
        runService();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new int[] {52, View.VISIBLE}, shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_and_share).getVisibility());
        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent target = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(job.resultUri, target.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
