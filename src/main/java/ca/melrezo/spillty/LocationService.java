/*
 * Runs a foreground service that requests fused location updates and keeps a status notification
 * with Pause / Resume and Stop actions. onStartCommand first handles those actions. Otherwise it
 * reads the text, the paused flag and the interval from the start intent, enters the foreground
 * and calls startLocationUpdates. startLocationUpdates clamps the interval, removes the previous
 * request, builds a LocationRequest and registers the shared listener through the client's API
 * manager on the main looper. onDestroy removes the updates and clears the static instance that
 * onCreate set.
 */
package ca.melrezo.spillty;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import java.util.Collections;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.ActivityHooks;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.ApiManager;
import unnamed.ApiMessage;
import unnamed.Checks;
import unnamed.ClientFactory;
import unnamed.FusedLocationClient;
import unnamed.ForegroundHelper;
import unnamed.ListenerCallback;
import unnamed.ListenerHandle;
import unnamed.ListenerId;
import unnamed.ListenerRegistration;
import unnamed.ListenerUnregister;
import unnamed.LocationUpdateListener;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.RegisterCall;
import unnamed.RegisterTask;
import unnamed.RegistrationBuilder;
import unnamed.RequestFunction;
import unnamed.TaskSource;

/**
 * Foreground service that streams device location.
 *
 * Started with a human-readable status string.
 * A persistent notification shows status + Pause / Stop actions.
 */
public final class LocationService extends Service {

    // Static reference to the running service; cleared in onDestroy.
    public static volatile LocationService instance;

    // ---- Runtime state ----
    public final Lazy locationClient = LazyKt.lazy(new ClientFactory(1, this));
    /**
     * Holds the last clamped interval; startLocationUpdates returns early when it is asked for
     * this same value.
     */
    public long intervalMillis = 30000L;
    /**
     * Kept so the pause action can repost the notification with the same status text.
     */
    public String notificationText = "";
    public boolean paused = false;
    /**
     * The same listener object is registered and later removed, so removeLocationUpdates matches
     * the earlier request.
     */
    public final LocationUpdateListener locationListener = new LocationUpdateListener(this);

    public LocationService() {}

    /**
     * Called before the notification is built, so the channel exists when the foreground
     * notification is posted on Android O and later; before O there are no channels and nothing
     * happens.
     */
    public final void ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            NotificationChannels.prepare();
            NotificationChannel channel = NotificationChannels.locationChannel();
            NotificationChannels.setDefaultOptions(channel);
            NotificationChannels.applyCommonOptions(channel);
            nm.createNotificationChannel(channel);
        }
    }

    // Builds the foreground notification with its open, Pause / Resume and Stop intents.
    private NotificationBuilder buildNotification(String text, boolean isPaused) {
        Intent openIntent = new Intent(this, MainActivity.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent openPendingIntent = PendingIntent.getActivity(this, 0, openIntent, flags);

        // Stop and Pause send this service their own actions, and onStartCommand handles those
        // actions before anything else.
        Intent stopIntent = new Intent(this, LocationService.class).setAction("ca.melrezo.spillty.LOCATION_STOP");
        PendingIntent stopPi = PendingIntent.getService(this, 1, stopIntent, flags);

        Intent pauseIntent = new Intent(this, LocationService.class).setAction("ca.melrezo.spillty.LOCATION_PAUSE");
        PendingIntent pausePi = PendingIntent.getService(this, 2, pauseIntent, flags);

        NotificationBuilder b = new NotificationBuilder(this, "location_sharing");
        b.notification.icon = R.drawable.ic_logo;
        b.contentTitle = NotificationBuilder.limitLength(isPaused ? "Location sharing paused" : "Sharing location");
        b.contentText = NotificationBuilder.limitLength(text);
        // Ongoing keeps the notification from being swiped away, and only-alert-once keeps the
        // pause repost from alerting again.
        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        b.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        b.contentIntent = openPendingIntent;
        // Both labels send the same pause intent. onStartCommand toggles the flag, so "Resume"
        // works by flipping it back.
        b.actions.add(new NotificationAction(0, isPaused ? "Resume" : "Pause", pausePi));
        b.actions.add(new NotificationAction(0, "Stop", stopPi));
        b.foregroundServiceBehavior = 1;

        return b;
    }

    public final void startLocationUpdates(long ms) {
        // Clamps to between 3 s and 10 min; for example, 2000 becomes 3000 and 900000 becomes
        // 600000.
        if (ms < 3000L) ms = 3000L;
        if (ms > 600000L) ms = 600000L;
        // An unchanged interval leaves the current registration as it is.
        if (ms == intervalMillis) return;
        // The new value is stored and the old request removed before the permission check. Without
        // fine or coarse permission, the service is left with no active request.
        intervalMillis = ms;

        ((FusedLocationClient) locationClient.getValue()).removeLocationUpdates(locationListener);
        if (ActivityHooks.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityHooks.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Intervals of 10 s or less use high accuracy and no minimum distance; longer ones use
        // balanced power and a 10 m minimum. For example, 60000 ms gives balanced priority, a
        // 30000 ms fastest interval and 10 m.
        int priority = ms <= 10000L ? Priority.PRIORITY_HIGH_ACCURACY : Priority.PRIORITY_BALANCED_POWER_ACCURACY;
        Checks.check("intervalMillis must be greater than or equal to 0", ms >= 0L);
        if (priority != Priority.PRIORITY_HIGH_ACCURACY && priority != Priority.PRIORITY_BALANCED_POWER_ACCURACY) {
            throw new IllegalArgumentException(
                    String.format("priority %d must be a Priority.PRIORITY_* constant", priority));
        }
        // Half the interval is the fastest accepted rate. Since ms is at least 3000 here, this
        // value is never -1, so fastestIntervalMillis ends up as ms / 2.
        long minUpdateIntervalMillis = ms / 2L;
        Checks.check("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                minUpdateIntervalMillis == -1L || minUpdateIntervalMillis >= 0L);
        float minDistanceMeters = ms <= 10000L ? 0f : 10f;
        Checks.check("minUpdateDistanceMeters must be greater than or equal to 0", minDistanceMeters >= 0f);
        long fastestIntervalMillis = minUpdateIntervalMillis == -1L ? ms : Math.min(minUpdateIntervalMillis, ms);
        // The batching delay equals the interval, because ms is already positive after clamping.
        long maxUpdateDelayMillis = Math.max(0L, ms);
        // No max update age is set, so it follows the interval.
        long maxUpdateAgeMillis = ms;
        WorkSource workSource = new WorkSource(null);
        LocationRequest request = new LocationRequest(priority, ms, fastestIntervalMillis, maxUpdateDelayMillis,
                Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, minDistanceMeters, true, maxUpdateAgeMillis,
                0, 0, false, workSource, null);

        // Register the listener with the location client on the main looper.
        ApiClient client = (FusedLocationClient) locationClient.getValue();
        // Listener callbacks run on the main looper; the current thread's looper is only a
        // fallback.
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = Looper.myLooper();
            Checks.notNull(looper, "invalid null looper");
        }
        String listenerName = LocationUpdateListener.class.getSimpleName();
        Checks.notNull(locationListener, "Listener must not be null");
        // The handle ties the listener to the looper, and its key is what the unregister step and
        // the registration task share.
        ListenerHandle handle = new ListenerHandle(looper, locationListener, listenerName);
        ListenerCallback callback = new ListenerCallback();
        callback.client = client;
        callback.active = true;
        callback.handle = handle;
        // The callback serves as both the client holder for registration and the unregister
        // function, so both sides use the same client and handle.
        RequestFunction registerFunction = new RequestFunction(callback, request, 14);
        RegistrationBuilder registration = new RegistrationBuilder();
        registration.registerFunction = registerFunction;
        registration.unregisterFunction = callback;
        registration.handle = handle;
        registration.methodKey = 2436;
        ListenerId key = (ListenerId) handle.key;
        Checks.notNull(key, "Key must not be null");
        ListenerHandle registeredHandle = (ListenerHandle) registration.handle;
        int methodKey = registration.methodKey;
        RegisterTask registerTask = new RegisterTask();
        registerTask.registration = registration;
        registerTask.handle = registeredHandle;
        registerTask.autoResolve = true;
        registerTask.methodKey = methodKey;
        ListenerUnregister unregister = new ListenerUnregister(registration, key);
        // Fails if the handle's key has already been released.
        Checks.notNull((ListenerId) registeredHandle.key, "Listener has already been released.");
        ApiManager manager = client.manager;
        TaskSource taskSource = new TaskSource();
        // The task source is prepared with the method key and client before the call that carries
        // it is queued.
        manager.prepareTask(taskSource, methodKey, client);
        ListenerRegistration listenerRegistration = new ListenerRegistration(registerTask, unregister);
        RegisterCall call = new RegisterCall(listenerRegistration, taskSource);
        int signOutCount = manager.signOutCount.get();
        ApiMessage message = new ApiMessage(call, signOutCount, client);
        Handler handler = manager.handler;
        // The registration is posted to the manager's handler along with the current sign-out
        // count. It runs asynchronously, and this method returns without waiting for it.
        handler.sendMessage(handler.obtainMessage(8, message));
    }

    /**
     * Not bindable; returning null means only start commands reach the service.
     */
    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any start command, so other code can reach the running service.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification action callbacks are reported, and handled first.
        String action = intent != null ? intent.getAction() : null;
        // Stop stops the service. Pause flips the paused flag and reposts the notification with
        // the new label; the text and interval stay as they were.
        if (action != null) {
            // Action intents return before the extras are read, so a pause or stop keeps the
            // current text and interval.
            switch (action) {
                case "ca.melrezo.spillty.LOCATION_STOP": {
                    Analytics.send("action", Collections.singletonMap("what", "stop"));
                    stopSelf();
                    return START_NOT_STICKY;
                }
                case "ca.melrezo.spillty.LOCATION_PAUSE": {
                    Analytics.send("action", Collections.singletonMap("what", "pause"));
                    paused = !paused;
                    // Reposts under id 7440, the id startForeground uses below Q, so there the new
                    // label replaces the existing notification.
                    getSystemService(NotificationManager.class).notify(7440, buildNotification(notificationText, paused).build());
                    return START_NOT_STICKY;
                }
            }
        }

        // A null intent carries no start data, so the service stops instead of running with
        // defaults.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String text = intent.getStringExtra("text");
        notificationText = text != null ? text : "";
        // Every start replaces the text and the paused state; a missing "ms" extra falls back to
        // 30000 ms.
        paused = intent.getBooleanExtra("paused", false);
        long ms = intent.getLongExtra("ms", 30000L);

        ensureNotificationChannel();
        Notification notification = buildNotification(notificationText, paused).build();
        // From Q on, ForegroundHelper enters the foreground; below Q the plain call is used with
        // id 7440.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForeground(this, notification);
        } else {
            startForeground(7440, notification);
        }

        // Reset the interval so the request is always registered again.
        intervalMillis = -1; startLocationUpdates(ms);
        // With NOT_STICKY, the system does not recreate the service after killing its process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((FusedLocationClient) locationClient.getValue()).removeLocationUpdates(locationListener);
        // Updates are removed first; getValue creates the client if it was never used, so removal
        // has a client to act on.
        instance = null;
        super.onDestroy();
    }

}
