/*
 * Saves one queued job per start request on IntentService's worker thread. It takes the next job
 * from SaveManager and encodes its session into the output file. On success it registers the file
 * with the media store and marks the job COMPLETED. When encoding returns false it deletes the
 * file and marks the job ABORTED, and on any exception it records the error and marks it FAILED.
 */
package com.appspot.swisscodemonkeys.video.asyncsaving;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.appspot.swisscodemonkeys.video.MediaStoreHelper;

import java.io.File;

public class SaveVideoService extends IntentService {
    public SaveVideoService() {
        super("SaveVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SaveManager manager = SaveManager.getInstance(this);
        manager.startNext();

        SaveJob job = manager.current;
        final Context context = manager.appContext;
        try {
            if (job.source.encode(context, job.outputName)) {
                job.resultUri = MediaStoreHelper.insertVideo(context, job.outputName, job.title);
                job.setState(SaveJob.SaveState.COMPLETED);
            } else {
                // A cancelled encoding leaves an unfinished file, which is removed.
                new File(job.outputName).delete();
                job.setState(SaveJob.SaveState.ABORTED);
            }
        } catch (Exception e) {
            job.error = e;
            job.setState(SaveJob.SaveState.FAILED);
        }
        // Cleared after the final state is set so findJob stops returning this job.
        manager.current = null;
    }
}
