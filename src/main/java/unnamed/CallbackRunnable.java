/*
 * Takes the JSON job queue from the "spillty_notify_jobs" preferences and either hands it to Dart
 * at once or leaves it stored for NotifyWorkerService.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import ca.melrezo.spillty.NotifyJobs;
import ca.melrezo.spillty.NotifyWorkerService;

/**
 * Delivers the queued notify jobs: to the running app's Dart side over the notify channel when the
 * "main" engine is cached, otherwise through NotifyWorkerService scheduled with the JobScheduler.
 */
public final class CallbackRunnable implements Runnable {
    public static final int JOB_ID = 7443;
    public final Context context;
    public final int kind;

    public CallbackRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        MethodChannel channel = NotifyJobs.notifyChannel;
        // Both a cached "main" engine and a set notify channel are needed; if either is missing,
        // the jobs stay queued for the worker.
        if (FlutterEngineCache.getInstance().cachedEngines.get("main") != null && channel != null) {
            String jobs;
            // Reading and resetting under the NotifyJobs.instance lock means a job added by code
            // holding that lock lands in this batch or the next, never between read and reset.
            synchronized (NotifyJobs.instance) {
                jobs = context.getSharedPreferences("spillty_notify_jobs", 0).getString("jobs", "[]");
                context.getSharedPreferences("spillty_notify_jobs", 0).edit().putString("jobs", "[]").apply();
            }
            channel.invokeMethod("jobs", jobs, null);
            return;
        }
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // With a fixed JOB_ID, scheduling again replaces a pending job of this id rather than
        // adding a second one.
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, NotifyWorkerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }
}
