/*
 * Runs queued notification work in the background as a JobService. When the activity's engine is
 * cached under "main", it posts a CallbackRunnable and reports the job finished at once; otherwise
 * it loads the native library, starts a Flutter engine with push, privacy and notify channels, and
 * runs the Dart entry point "notificationWorker". A 60 second timeout is posted to the same
 * main-thread handler so that finishJob or onStopJob can cancel it. finishJob and onStopJob both
 * tear down the engine and clear the fields.
 */
package ca.melrezo.spillty;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import unnamed.BinaryMessenger;
import unnamed.CallbackRunnable;
import unnamed.DartEntrypoint;
import unnamed.DartExecutor;
import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.FlutterInjector;
import unnamed.FlutterLoader;
import unnamed.JobCallback;
import unnamed.MethodCallRouter;
import unnamed.MethodChannel;
import unnamed.PrivacyHandler;
import unnamed.PushHandler;
import unnamed.TimeoutRunnable;

public final class NotifyWorkerService extends JobService {
    public static final int RESERVED;

    /**
     * Every delayed callback goes through this handler, so removeCallbacksAndMessages(null) on it
     * cancels the pending timeout.
     */
    public final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    public FlutterEngine flutterEngine;
    public JobParameters jobParams;

    static {
        RESERVED = 0;
    }

    /**
     * Can run more than once. Callbacks are removed first so the timeout cannot fire later, and
     * the fields are nulled so the engine's destroy() and jobFinished each run at most once.
     */
    public final void finishJob() {
        handler.removeCallbacksAndMessages(null);
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
        if (jobParams != null) {
            jobFinished(jobParams, false);
        }
        jobParams = null;
    }

    @Override
    public final boolean onStartJob(@NonNull final JobParameters params) {
        final NotifyJobs jobs = NotifyJobs.instance;
        // Kept so finishJob can later call jobFinished for this run.
        this.jobParams = params;
        // A cached engine means the app is running; no background engine is started.
        if ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main") != null) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, 0));
            return false;
        }
        try {
            System.loadLibrary("talkcombo_client");
            jobs.initializeMatrixTls(getApplicationContext());
            final FlutterLoader loader = (FlutterLoader) FlutterInjector.instance().flutterLoader;
            // Initialization is started and then waited for, so the loader is ready before the
            // engine is built and the asset directory is read from it.
            loader.startInitialization(getApplicationContext());
            loader.ensureInitializationComplete(getApplicationContext(), null);
            final FlutterEngine engine = new FlutterEngine(getApplicationContext());
            final DartExecutor executor = engine.dartExecutor;
            this.flutterEngine = engine;
            final BinaryMessenger messenger = (BinaryMessenger) executor.binaryMessenger;
            final Context applicationContext = getApplicationContext();
            new MethodChannel(messenger, "talkcombo.native/push").setMethodCallHandler(
                    new MethodCallRouter(1, applicationContext, new PushHandler(3, applicationContext))
            );
            new MethodChannel(messenger, "talkcombo.native/privacy").setMethodCallHandler(
                    new PrivacyHandler(4, applicationContext)
            );
            new MethodChannel(messenger, "talkcombo.native/notify").setMethodCallHandler(
                    new MethodCallRouter(9, getApplicationContext(), new JobCallback(2, this))
            );
            // Runs the "notificationWorker" Dart function from the Flutter assets directory in the
            // headless engine.
            executor.executeDartEntrypoint(
                    new DartEntrypoint(
                            (String) ((FlutterInjector) loader.flutterApplicationInfo).flutterAssetsDir,
                            "notificationWorker"
                    ),
                    null
            );
            handler.postDelayed(
                    new TimeoutRunnable(0, this),
                    60000L
            );
            // Returning true tells the scheduler the work goes on after this method returns, until
            // jobFinished is called.
            return true;
        } catch (final Throwable t) {
            // Any failure during setup, including a failed native library load, tears down
            // whatever was created and reports the job as not running.
            finishJob();
            return false;
        }
    }

    @Override
    public final boolean onStopJob(@NonNull final JobParameters params) {
        // The job has ended, so the timeout must not run or call jobFinished for it later.
        handler.removeCallbacksAndMessages(null);
        jobParams = null;
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
        // Returning true asks the scheduler to run the job again later; jobFinished is not called,
        // since the system has already stopped the job.
        return true;
    }
}
