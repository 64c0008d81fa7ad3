/*
 * Schedules a later wakeup of the SDK's background service, either as an AlarmManager alarm aimed
 * at AppBrainService or as a JobScheduler job aimed at AppBrainJobService, with shouldUseAlarm
 * choosing between them. scheduleWakeup picks the mechanism directly. postPendingCheck runs on the
 * background executor and schedules an immediate job only when no AppBrainJobService job is
 * pending, but the alarm path always resets its alarm. Both paths first cancel existing alarms or
 * jobs, so a negative delay only cancels. Failed job scheduling is retried without persistence and
 * then with an adjusted delay before the last error is logged.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cmn.BackgroundExecutor;
import cmn.ContextProvider;
import cmn.SdkLog;

import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;

import java.util.Iterator;

public final class JobAlarmScheduler {
    /**
     * Job id used when the settings hold no nonzero id; String.hashCode is fully specified, so the
     * id stays the same across process restarts.
     */
    private static final int tagHash;

    static {
        tagHash = "AppBrain".hashCode();
    }

    static void postPendingCheck() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // The alarm path has no pending check: scheduleAlarm(0) cancels any alarm and sets
                // a new one for now.
                if (shouldUseAlarm()) {
                    scheduleAlarm(0L);
                    return;
                }
                JobScheduler jobScheduler = (JobScheduler) ContextProvider.getContext().getSystemService("jobscheduler");
                boolean pending = false;
                Iterator<JobInfo> iterator = jobScheduler.getAllPendingJobs().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    // Matches only on the service class name, so a pending job with any id counts.
                    if (TextUtils.equals(iterator.next().getService().getClassName(), AppBrainJobService.class.getName())) {
                        pending = true;
                        break;
                    }
                }
                if (!pending) {
                    scheduleViaJobScheduler(0L);
                }
            }
        });
    }

    public static void scheduleWakeup(long millis) {
        if (shouldUseAlarm()) {
            scheduleAlarm(millis);
        } else {
            scheduleViaJobScheduler(millis);
        }
    }

    /**
     * Request code 0 and flags 0 match the scheduling code, so the alarm is cancelled only if the
     * given intent equals the scheduled one under Intent.filterEquals.
     */
    public static void cancelIntent(Intent intent) {
        try {
            ((AlarmManager) ContextProvider.getContext().getSystemService("alarm")).cancel(PendingIntent.getService(ContextProvider.getContext(), 0, intent, 0));
        } catch (Exception e) {
            SdkLog.log("Exception cancelling intent " + intent + " " + e);
        }
    }

    private static void scheduleAlarm(long millis) {
        DebugLogger.startLog(com.zalnonex.b.a.a_2.a_3.DEBUG, "alarm_sched").setMessage("interval: " + String.valueOf(millis)).send();
        Context context = ContextProvider.getContext();
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, AppBrainService.class), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // Cancelling first keeps at most one alarm; with a negative delay none is left.
        alarmManager.cancel(pendingIntent);
        if (millis >= 0) {
            // ELAPSED_REALTIME does not wake a sleeping device; the alarm is delivered at the next
            // wake.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + millis, pendingIntent);
        }
    }

    @TargetApi(21)
    private static void scheduleViaJobScheduler(long millis) {
        DebugLogger.startLog(com.zalnonex.b.a.a_2.a_3.DEBUG, "job_sched").setMessage("interval: " + String.valueOf(millis)).send();
        Context context = ContextProvider.getContext();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // Every job for this service is cancelled whatever its id, so a job scheduled under an
        // earlier id is removed too.
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (TextUtils.equals(jobInfo.getService().getClassName(), AppBrainJobService.class.getName())) {
                jobScheduler.cancel(jobInfo.getId());
            }
        }
        if (millis < 0) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; a persisted job needs the boot-completed
        // permission, so persistence is requested only when it is held.
        boolean canPersist = context.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", context.getPackageName()) == 0;
        Exception error = tryScheduleJob(jobScheduler, millis, canPersist);
        if (error == null) {
            return;
        }
        // Second try without persistence; skipped when persistence was already off, since it would
        // only repeat the first try.
        if (canPersist && (error = tryScheduleJob(jobScheduler, millis, false)) == null) {
            return;
        }
        // Retry with an adjusted interval: zero becomes 1 ms, anything above one week is capped to one week
        if (millis == 0 || millis > 604800000) {
            long fallbackMillis = millis == 0 ? 1L : 604800000;
            Exception fallbackError = tryScheduleJob(jobScheduler, fallbackMillis, canPersist);
            if (fallbackError == null) {
                SdkLog.log("Scheduling job succeeded, but interval had to be changed to ".concat(String.valueOf(fallbackMillis)));
                return;
            } else if (!canPersist || (fallbackError = tryScheduleJob(jobScheduler, fallbackMillis, false)) != null) {
                error = fallbackError;
            } else {
                SdkLog.log("Scheduling job succeeded, but interval had to be changed to ".concat(String.valueOf(fallbackMillis)));
                return;
            }
        }
        SdkLog.logException(error);
    }

    @TargetApi(21)
    private static Exception tryScheduleJob(JobScheduler jobScheduler, long millis, boolean persisted) {
        int tag;
        JobInfo jobInfo;
        Context context = ContextProvider.getContext();
        try {
            Integer configuredJobId = Settings.getInstance().jobId;
            // Null and zero both mean no configured id.
            if (configuredJobId == null || configuredJobId == 0) {
                tag = tagHash;
            } else {
                tag = configuredJobId;
            }
            JobInfo.Builder builder = new JobInfo.Builder(tag, new ComponentName(context, AppBrainJobService.class));
            builder.setPersisted(persisted);
            builder.setMinimumLatency(millis);
            // The deadline is 10% past the latency plus one second, truncated to a long; a latency
            // of 60000 ms gives 67000 ms.
            builder.setOverrideDeadline((long) ((((double) millis) * 1.1d) + 1000.0d));
            jobInfo = builder.build();
        } catch (Exception e) {
            DebugLogger.startLog(com.zalnonex.b.a.a_2.a_3.PROBLEM, "schedule").setMessage(e.getMessage()).send();
            return e;
        }
        try {
            // 1 is JobScheduler.RESULT_SUCCESS; any other result is turned into an exception so
            // the caller always gets a non-null error on failure.
            int schedule = jobScheduler.schedule(jobInfo);
            if (schedule == 1) {
                return null;
            }
            throw new IllegalStateException("JobScheduler failed: ".concat(String.valueOf(schedule)));
        } catch (Exception e2) {
            DebugLogger.startLog(com.zalnonex.b.a.a_2.a_3.PROBLEM, "schedule").setMessage(e2.getMessage()).send();
            return e2;
        }
    }

    // Below API 24 alarms are always used; from API 24 on only when the "forcealm" setting is 1
    private static boolean shouldUseAlarm() {
        if (Build.VERSION.SDK_INT >= 24) {
            // Config is loaded before reading; with the default of 0, JobScheduler is used.
            Config.ConfigValues.ensureLoaded();
            if (Config.getInt("forcealm", 0) != 1) {
                return false;
            }
        }
        return true;
    }
}
