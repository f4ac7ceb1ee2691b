/*
 * Robolectric tests for the location channel, driven through the fake Dart messenger of the cached
 * "main" engine. They cover the foreground sharing service (notification, pause, resume and stop
 * actions, the interval and provider chosen), device queries about battery and permissions, and
 * geofences, from registration through Play services style broadcasts to Dart delivery or queuing.
 * Each test starts from a freshly created MainActivity, because the activity is what registers the
 * channels.
 */
package ca.melrezo.spillty;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static final String L = "spillty.native/location";
    private Application app;
    private MainActivity act;
    private BinaryMessenger dart;
    private ShadowLocationManager lm;

    /**
     * Clears all static state first (the cached engine, the service singleton and the fake
     * geofence map), so that nothing leaks between tests; the activity must then be built again to
     * recreate the engine.
     */
    @Before
    public void setUp() {
        FlutterEngineCache.getInstance().cachedEngines.clear();
        LocationService.instance = null;
        GeofencingClient.geofences.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The messenger records every handler call as an array of channel, method and arguments,
        // which is what sent() filters.
        dart = (BinaryMessenger) ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main")).dartExecutor.binaryMessenger;
        lm = shadowOf(app.getSystemService(LocationManager.class));
    }

    /**
     * Turns alternating key and value varargs into the argument map, so call("start", "ms", 1000)
     * sends {ms: 1000}. It then idles the main looper so that posted replies and callbacks have
     * run before the caller asserts.
     */
    private SuccessResult call(String m, Object... kv) {
        Map<String, Object> a = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) a.put((String) kv[i], kv[i + 1]);
        var r = dart.send(L, m, a);
        idle();
        return r;
    }

    /**
     * Collects the argument objects of the calls made on the location channel with method m, in
     * the order they were sent.
     */
    private List<Object> sent(String m) {
        List<Object> r = new ArrayList<>();
        for (Object[] o : dart.invoked) if (o[0].equals(L) && o[1].equals(m)) r.add(o[2]);
        return r;
    }

    /**
     * The channel call only requests the service start; Robolectric does not run it, so the
     * service is built from the recorded start intent and given one start command by hand.
     */
    private ServiceController<LocationService> start(long ms, boolean paused) {
        assertEquals(true, call("start", "ms", ms, "text", "On my way", "paused", paused).value);
        var c = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        return c;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Asserts exactly one request on the provider and checks its interval and minimum distance,
     * the distance compared with no tolerance.
     */
    private void assertRequest(String provider, long ms, float m) {
        List<LocationRequest> r = lm.getLocationRequests(provider);
        assertEquals(provider, 1, r.size());
        assertEquals(ms, r.get(0).getIntervalMillis());
        assertEquals(m, r.get(0).getMinUpdateDistanceMeters(), 0f);
    }

    /**
     * Feeds a fix at 1.5, 2.5 to every listener; idling lets the service forward it to Dart before
     * the caller asserts.
     */
    private void move() {
        Location l = new Location("gps");
        l.setLatitude(1.5); l.setLongitude(2.5);
        lm.simulateLocation(l);
        idle();
    }

    private static String title(Notification n) { return n.extras.getString(Notification.EXTRA_TITLE); }

    private static List<String> actions(Notification n) {
        return Arrays.stream(n.actions).map(a -> a.title.toString()).toList();
    }

    @Test
    public void startSharesLocationUntilStopped() throws Exception {
        var c = start(1000, false);
        var s = c.get();
        // 7440 is the foreground notification id; the pause action later updates the notification
        // posted under that same id.
        assertEquals(7440, shadowOf(s).getLastForegroundNotificationId());
        var n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Sharing location", title(n));
        assertEquals("On my way", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Pause", "Stop"), actions(n));
        // A requested 1000 ms is raised to 3000 ms. Short intervals use "gps" with no minimum
        // distance, as setIntervalClampsAndPicksAccuracy also shows.
        assertRequest("gps", 3000, 0f);
        move();
        var loc = (Map<?, ?>) sent("location").get(0);
        assertEquals(1.5, loc.get("lat"));
        assertEquals(2.5, loc.get("lng"));
        assertEquals(true, call("running").value);
        // Sending the PendingIntent only records a service start, so its intent is delivered to
        // onStartCommand manually with a new start id.
        n.actions[0].actionIntent.send();
        s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        var shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7440);
        assertEquals("Location sharing paused", title(shown));
        assertEquals(List.of("Resume", "Stop"), actions(shown));
        move();
        // Still one location: the fix sent while paused was dropped.
        assertEquals(1, sent("location").size());
        n.actions[1].actionIntent.send();
        s.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertTrue(shadowOf(s).isStoppedBySelf());
        // Each notification action is also reported to Dart on the "action" method, one map per
        // action in the order tapped.
        assertEquals(List.of(Map.of("what", "pause"), Map.of("what", "stop")), sent("action"));
        assertEquals(true, call("stop").value);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service must unregister the location listener and make "running" report
        // false.
        c.destroy();
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        assertEquals(false, call("running").value);
    }

    @Test
    public void setIntervalClampsAndPicksAccuracy() {
        // Traced values: 30000 stays 30000 on "network" with 10 m; 900000 is capped at 600000;
        // 10000 switches to "gps" with 0 m; 10001 goes back to "network". Each switch removes the
        // request on the other provider, so only one provider is ever registered.
        start(30000, false);
        assertRequest("network", 30000, 10f);
        call("setInterval", "ms", 900000);
        assertRequest("network", 600000, 10f);
        call("setInterval", "ms", 10000);
        assertRequest("gps", 10000, 0f);
        assertTrue(lm.getLocationRequests("network").isEmpty());
        call("setInterval", "ms", 10001);
        assertRequest("network", 10001, 10f);
        assertTrue(lm.getLocationRequests("gps").isEmpty());
    }

    @Test
    public void pausedSharingSendsNoLocations() {
        // Starting with paused true shows the paused notification straight away and sends no fix
        // at all.
        LocationService s = start(5000, true).get();
        var n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Location sharing paused", title(n));
        assertEquals(List.of("Resume", "Stop"), actions(n));
        move();
        assertTrue(sent("location").isEmpty());
    }

    @Test
    public void withoutLocationPermissionNothingIsRegistered() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The start call still answers true (the start helper asserts this), but with both
        // location permissions denied no listener is registered.
        start(5000, false);
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deviceQueries() {
        // The sticky battery broadcast gives level 21 out of scale 50, which the channel reports
        // as the percentage 21 * 100 / 50 = 42.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
        assertEquals(42, call("battery").value);
        assertEquals(false, call("batteryExempt").value);
        assertEquals(true, call("requestBatteryExempt").value);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", i.getAction());
        assertEquals("package:ca.melrezo.spillty", i.getDataString());
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call("batteryExempt").value);
        // Once the app is exempt, a second request opens no settings screen.
        call("requestBatteryExempt");
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(false, call("backgroundGranted").value);
        assertEquals(true, call("requestBackground").value);
        // Requesting background location asks the activity for ACCESS_BACKGROUND_LOCATION alone,
        // with request code 7431.
        var q = shadowOf(act).getLastRequestedPermission();
        assertEquals(7431, q.requestCode);
        assertArrayEquals(new String[]{ACCESS_BACKGROUND_LOCATION}, q.requestedPermissions);
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        assertEquals(true, call("backgroundGranted").value);
        // The check on the manufacturer passes for the upper-case value used here, and fails for
        // another maker.
        ShadowBuild.setManufacturer("SAMSUNG");
        assertEquals(true, call("isSamsung").value);
        ShadowBuild.setManufacturer("Google");
        assertEquals(false, call("isSamsung").value);
        // An unknown method reaches notImplemented rather than an error reply.
        assertFalse(call("nope").implemented);
        // A place without lat, lng and radius makes the handler fail; the failure comes back as
        // error code "location", with the simple class name of the exception as the message.
        var e = call("setGeofences", "places", List.of(Map.of("id", "x")));
        assertEquals("location", e.errorCode);
        assertEquals("NullPointerException", e.errorMessage);
    }

    private static Object hit(String id, String ev) { return Map.of("id", id, "ev", ev); }

    /**
     * Every place shares the same coordinates and a 150 m radius, so only the ids tell the places
     * apart.
     */
    private SuccessResult places(String... ids) {
        List<Object> l = new ArrayList<>();
        for (String id : ids) l.add(Map.of("id", id, "lat", 45.5, "lng", -73.6, "radius", 150.0));
        return call("setGeofences", "places", l);
    }

    @Test
    public void setGeofencesRegistersAndRemoves() throws Exception {
        assertEquals(true, places("home", "work").value);
        assertEquals(Set.of("home", "work"), GeofencingClient.geofences.keySet());
        var g = GeofencingClient.geofences.get("home");
        // The mask 3 combines transitions 1 and 2, which geofenceTransitionsReachDart shows
        // becoming "arrived" and "left".
        assertEquals(3, g.transitions);
        assertEquals(150f, g.radius, 0f);
        assertEquals(GeofenceReceiver.class.getName(), shadowOf(g.pendingIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(g.pendingIntent).isBroadcast());
        // An empty list removes every geofence registered before, so each call replaces the whole
        // set.
        assertEquals(true, places().value);
        assertTrue(GeofencingClient.geofences.isEmpty());
        // Without fine location permission the call answers false and leaves the geofences empty.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        assertEquals(false, places("home").value);
        assertTrue(GeofencingClient.geofences.isEmpty());
    }

    /**
     * Builds a broadcast in the extras layout that GeofenceReceiver reads: a transition code and a
     * list of marshalled TriggeredGeofence parcels, plus an optional error code. It is sent
     * through the PendingIntent of the "home" geofence, since every geofence targets the same
     * receiver.
     */
    private void fire(int transition, Integer error, String... ids) throws Exception {
        ArrayList<byte[]> list = new ArrayList<>();
        for (String id : ids) {
            Parcel p = Parcel.obtain();
            new TriggeredGeofence(id).writeToParcel(p, 0);
            list.add(p.marshall());
            p.recycle();
        }
        String x = "com.google.android.location.intent.extra.";
        Intent i = new Intent().putExtra(x + "transition", transition).putExtra(x + "geofence_list", list);
        if (error != null) i.putExtra("gms_error_code", error);
        GeofencingClient.geofences.get("home").pendingIntent.send(app, 0, i);
        idle();
    }

    @Test
    public void geofenceTransitionsReachDart() throws Exception {
        places("home", "work");
        // Traced: transition 1 reports "arrived" for each listed id and 2 reports "left".
        // Transitions 4 and 8 are dropped, and so is any broadcast that carries an error code, so
        // only three hits reach Dart.
        fire(1, null, "home", "work");
        fire(2, null, "work");
        fire(4, null, "home");
        fire(8, null, "home");
        fire(1, 1000, "home");
        assertEquals(List.of(hit("home", "arrived"), hit("work", "arrived"), hit("work", "left")), sent("geofence"));
    }

    @Test
    public void geofenceHitsQueuedWithoutApp() throws Exception {
        places("home", "work");
        // With the static channel cleared, the receiver has no Dart side to call, so it must queue
        // the hits; the channel is restored before anything is asserted.
        MethodChannel ch = LocationChannels.locationChannel;
        LocationChannels.locationChannel = null;
        fire(1, null, "home", "work");
        fire(2, null, "home");
        LocationChannels.locationChannel = ch;
        assertTrue(sent("geofence").isEmpty());
        // Queued hits also post notification 7442, whose title follows the latest queued hit, here
        // a leave.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7442);
        assertEquals("You left a saved place", title(n));
        // takePending returns the queued hits in arrival order and empties the queue, so a second
        // call gives an empty list.
        assertEquals(List.of(hit("home", "arrived"), hit("work", "arrived"), hit("home", "left")), call("takePending").value);
        assertEquals(List.of(), call("takePending").value);
    }
}
