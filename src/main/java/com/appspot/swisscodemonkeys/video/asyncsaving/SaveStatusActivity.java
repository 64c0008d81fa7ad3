/*
 * Shows the state of one save job, identified by the timestamp in its launching intent: a progress
 * bar and a cancel button while saving, and view and share buttons once completed. On resume it
 * looks the job up in SaveManager and subscribes to its updates. On pause it unsubscribes and
 * copies status, share intent and result URI into its intent, so the screen can be rebuilt from
 * extras when the job is no longer found. Updates are posted through a Handler because they may
 * arrive off the main thread.
 */
package com.appspot.swisscodemonkeys.video.asyncsaving;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.video.R;

import cmn.BaseActivity;
import cmn.DialogUtils;

public class SaveStatusActivity extends BaseActivity implements SaveJob.StatusListener {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = "SaveStatusActivity";
    ProgressBar progressBar;
    private TextView statusLabel;
    private Button cancelButton;
    private Button shareButton;
    private Button viewButton;
    private View viewAndShareRow;
    private Handler handler;
    /**
     * Last state shown; onUpdate compares against it so views refresh only on a state change.
     */
    SaveJob.SaveState status;
    private String title;
    private long timestamp;

    /**
     * Null when SaveManager no longer holds the job; the getters then read intent extras instead.
     */
    SaveJob job;

    /**
     * Every state formats its own string resource with the video title; a state with no case, such
     * as CREATED, uses the unknown-status text.
     */
    private String getStatusText() {
        int resId;
        final Object[] args;

        switch (status) {
            case ENQUEUED:
                resId = R.string.video_save_status_enqueued;
                args = new Object[] {title};
                break;
            case SAVING:
                resId = R.string.save_video_status_saving;
                args = new Object[] {title};
                break;
            case COMPLETED:
                resId = R.string.save_video_status_completed;
                args = new Object[] {title};
                break;
            case ABORTED:
                resId = R.string.save_video_status_aborted;
                args = new Object[] {title};
                break;
            case FAILED:
                resId = R.string.save_video_status_error;
                args = new Object[] {title};
                break;
            default:
                resId = R.string.save_video_status_unknown;
                args = new Object[] {title};
                break;
        }

        return getString(resId, args);
    }

    @Override
    public final void onUpdate(final SaveJob.SaveState state, final int progress) {
        // The Handler was created on the main thread in onCreate, so the view work below runs
        // there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is applied on every update, while the fuller view refresh runs only
                // when the state changes.
                progressBar.setProgress(progress);
                if (status != state) {
                    status = state;
                    refreshViews();
                }
            }
        });
    }

    /**
     * Without a live job, the share intent comes from EXTRA_INTENT, which createStatusIntent sets
     * for completed jobs and onPause sets on every pause.
     */
    final Intent getShareIntent() {
        if (job == null) {
            return (Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        }

        return job.intent;
    }

    final Uri getShareUri() {
        if (job == null) {
            return (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }

        return job.resultUri;
    }

    /**
     * Visibility follows the state: view and share only when COMPLETED, progress and cancel only
     * while SAVING. Once the job has finished, the notification is cancelled because this screen
     * now shows the outcome.
     */
    final void refreshViews() {
        statusLabel.setText(getStatusText());
        viewAndShareRow.setVisibility(status == SaveJob.SaveState.COMPLETED ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(status == SaveJob.SaveState.SAVING ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(status == SaveJob.SaveState.SAVING ? View.VISIBLE : View.GONE);
        if (status == SaveJob.SaveState.COMPLETED || status == SaveJob.SaveState.FAILED || status == SaveJob.SaveState.ABORTED) {
            SaveManager.getInstance(this).cancelNotification(timestamp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.save_status_activity);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusLabel = (TextView) findViewById(R.id.label);
        cancelButton = (Button) findViewById(R.id.cancel);
        shareButton = (Button) findViewById(R.id.share);
        viewButton = (Button) findViewById(R.id.view);
        viewAndShareRow = findViewById(R.id.view_and_share);
        handler = new Handler();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder b = new AlertDialog.Builder(SaveStatusActivity.this).setCancelable(true);
                b.setTitle(R.string.abort_save_confirmation_title);
                b.setMessage(R.string.abort_save_confirmation_message);
                b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DialogUtils.dismiss(dialog);
                    }
                });
                b.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only sets the session's cancelled flag; the resulting final state
                        // reaches this screen later through onUpdate.
                        if (job != null) {
                            job.source.cancelled = true;
                        }
                        DialogUtils.dismiss(dialog);
                    }
                });
                b.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = getShareIntent();
                    Uri shareUri = getShareUri();
                    // The share intent must wrap a target intent in EXTRA_INTENT. The video URI is
                    // put on that inner intent, and a null anywhere here ends in the catch and its
                    // toast.
                    Intent chooserIntent = shareIntent.getParcelableExtra(Intent.EXTRA_INTENT);
                    chooserIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    startActivity(shareIntent);
                } catch (Exception ignored) {
                    Toast.makeText(SaveStatusActivity.this, "Error sharing video", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri shareUri = getShareUri();
                    startActivity(new Intent(Intent.ACTION_VIEW, shareUri));
                } catch (Exception ignored) {
                    Toast.makeText(SaveStatusActivity.this, "Error displaying video", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only swaps the intent; the new timestamp and status are read in onResume, which runs
        // after onNewIntent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // Pairs with addListener in onResume so a paused screen leaves no listener on the job.
        if (job != null) {
            job.removeListener(this);
        }

        // Copies the current values into the intent so onResume can fall back on them when findJob
        // no longer finds the job.
        getIntent().putExtra(Intent.EXTRA_STREAM, getShareUri());
        getIntent().putExtra(Intent.EXTRA_INTENT, getShareIntent());
        getIntent().putExtra("EXTRA_STATUS", status.name());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to -1 when the extra is absent.
        timestamp = getIntent().getLongExtra("EXTRA_TIMESTAMP", -1L);
        job = SaveManager.getInstance(this).findJob(timestamp);
        // Without a job, EXTRA_STATUS must hold a SaveState name; createStatusIntent and onPause
        // both write one.
        status = job == null ? SaveJob.SaveState.valueOf(getIntent().getStringExtra("EXTRA_STATUS")) : job.state;
        title = job == null ? getIntent().getStringExtra("EXTRA_VIDEO_TITLE") : job.title;
        if (job != null) {
            job.addListener(this);
        }

        refreshViews();
    }
}
