/*
 * Runs one process-wide queue of save jobs and mirrors each job's state in a system notification.
 * enqueue adds a job, marks it ENQUEUED, starts SaveVideoService, posts a notification, subscribes
 * to the job's updates and opens the status screen. The service then calls startNext to move the
 * head of the queue into current and mark it SAVING. findJob lets the status screen find a job by
 * timestamp among the current and queued jobs, and cancelNotification removes a job's notification
 * by the same timestamp tag.
 */
package com.appspot.swisscodemonkeys.video.asyncsaving;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.appspot.swisscodemonkeys.video.R;

import java.util.LinkedList;

public class SaveManager {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = "a";
    /**
     * Notification channel id, registered on API 26 and above and passed to every builder.
     */
    private static final String CHANNEL_ID = "video_saving";

    private static SaveManager instance;
    private final LinkedList<SaveJob> queue = new LinkedList<SaveJob>();

    Context appContext;
    SaveJob current;

    private NotificationManager notificationManager;

    /**
     * Stores the application context so the long-lived singleton keeps no reference to the calling
     * activity or service.
     */
    private SaveManager(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.notification_channel_video_saving), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Lazily creates the singleton; synchronized so concurrent first calls still create only one
     * instance.
     */
    public static synchronized SaveManager getInstance(Context context) {
        if (instance == null) {
            instance = new SaveManager(context);
        }
        return instance;
    }

    /**
     * Picks text, icon and flags from the job's state. COMPLETED, ABORTED and FAILED clear the
     * ongoing and no-clear flags so the user can dismiss the notice. ENQUEUED shows the download
     * icon with no bar. Any other state, such as SAVING, shows a bar filled to job.progress out of
     * 100.
     */
    private void showNotification(SaveJob job) {
        String title = appContext.getString(R.string.notification_video_saving_title, job.title);
        String text;
        int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        Integer progress = null;
        int icon = android.R.drawable.stat_sys_download_done;
        switch (job.state) {
            case COMPLETED:
                text = appContext.getString(R.string.notification_video_saving_saved_message);
                flags = 0;
                break;
            case ABORTED:
                text = appContext.getString(R.string.notification_video_saving_aborted_message);
                flags = 0;
                break;
            case FAILED:
                text = appContext.getString(R.string.notification_video_saving_failed_message);
                flags = 0;
                break;
            case ENQUEUED:
                text = appContext.getString(R.string.notification_video_saving_enqueued_message);
                icon = android.R.drawable.stat_sys_download;
                break;
            default:
                text = appContext.getString(R.string.notification_video_saving_progress_message);
                progress = job.progress;
                icon = android.R.drawable.stat_sys_download;
                break;
        }

        Intent self = createStatusIntent(job);

        // FLAG_CANCEL_CURRENT replaces an earlier pending intent so the extras match the current
        // state; all jobs use request code 0, but each job's distinct action keeps their pending
        // intents apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, self,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(icon);
        builder.setContentIntent(pendingIntent);
        builder = builder.setWhen(System.currentTimeMillis());
        if (progress != null) {
            builder.setProgress(100, progress, false);
        }
        Notification notification = builder
                .build();
        // Flags are OR-ed onto the built notification; for finished states flags is 0, so nothing
        // is added.
        notification.flags |= flags;
        new StringBuilder("notificationManager.notify: ").append(job.state);
        // Reposting with the same timestamp tag and id 2 updates the job's existing notification
        // instead of adding another.
        notificationManager.notify(job.timestamp + "", 2, notification);
    }

    /**
     * The action embeds the timestamp so each job's intent is distinct. The share intent and
     * result URI are attached only once the job is COMPLETED. The status screen reads them when
     * the job is no longer held by the manager.
     */
    private Intent createStatusIntent(SaveJob job) {
        Intent intent = new Intent(appContext, SaveStatusActivity.class);
        intent.setAction("ShowStatus:" + job.timestamp);
        intent.putExtra("EXTRA_STATUS", job.state.name());
        intent.putExtra("EXTRA_TIMESTAMP", job.timestamp);
        intent.putExtra("EXTRA_VIDEO_TITLE", job.title);
        if (job.state == SaveJob.SaveState.COMPLETED) {
            intent.putExtra(Intent.EXTRA_INTENT, job.intent);
            intent.putExtra(Intent.EXTRA_STREAM, job.resultUri);
        }
        // NEW_TASK is needed because the intent is started from the application context;
        // SINGLE_TOP sends it to an existing top instance through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Called by the service once per start request; removeFirst throws NoSuchElementException on
     * an empty queue, so each call must follow an enqueue.
     */
    final synchronized void startNext() {
        current = queue.removeFirst();
        current.markSaving();
        showNotification(current);
    }

    public final void cancelNotification(long timestamp) {
        notificationManager.cancel(String.valueOf(timestamp), 2);
    }

    /**
     * The job is queued before the service starts, so startNext finds it when the service runs.
     */
    public final synchronized void enqueue(final SaveJob job) {
        queue.add(job);
        job.enqueue();
        Intent serviceIntent = new Intent(appContext, SaveVideoService.class);
        appContext.startService(serviceIntent);
        showNotification(job);
        job.addListener(new SaveJob.StatusListener() {
            int lastProgress = -1;
            @Override
            public void onUpdate(SaveJob.SaveState saveState, int progress) {
                // SAVING updates redraw the progress bar, and the three final states redraw with
                // their closing text.
                if ((saveState == SaveJob.SaveState.SAVING && progress != lastProgress)
                        || saveState == SaveJob.SaveState.FAILED
                        || saveState == SaveJob.SaveState.COMPLETED
                        || saveState == SaveJob.SaveState.ABORTED) {
                    showNotification(job);
                }
            }
        });

        // autoShowStatus is a constant true, so every enqueue opens the status screen.
        if (job.autoShowStatus) {
            appContext.startActivity(createStatusIntent(job));
        }
    }

    /**
     * Checks the running job first, then the queue. Returns null once the service has cleared
     * current, so callers must fall back on intent extras.
     */
    public final synchronized SaveJob findJob(long timestamp) {
        if (current != null && current.timestamp == timestamp) {
            return current;
        }
        for (SaveJob job : queue) {
            if (job.timestamp == timestamp) {
                return job;
            }
        }

        return null;
    }
}
