/*
 * Robolectric tests for MainActivity's native channels, each one driven through the fake Dart
 * messenger. They cover the extras channel (pending launch action, home shortcut, daily reminder,
 * playback, recording, last location), document and contact picking, the call screen, sharing,
 * gallery saving, the app channel (links, updates, screenshot blocking), permissions, and the
 * clearing of room notifications on resume. Replies that come back asynchronously are polled with
 * await.
 */
package ca.melrezo.spillty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.database.*;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    static final String HOME = "ca.melrezo.spillty.IM_HOME";
    ActivityController<MainActivity> c;
    MainActivity a;
    BinaryMessenger dart;

    /**
     * Clears the cached engine and the static pick and audio state that MainActivity keeps across
     * instances, so that each test starts with nothing pending.
     */
    @Before public void reset() {
        FlutterEngineCache.getInstance().cachedEngines.clear();
        PickerState.pendingResult = null;
        AudioBridge.pendingAction = null;
        AudioBridge.player = null;
        AudioBridge.recorder = null;
    }

    void start(Intent i) {
        c = Robolectric.buildActivity(MainActivity.class, i).setup();
        a = c.get();
        dart = (BinaryMessenger) ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main")).dartExecutor.binaryMessenger;
    }

    SuccessResult x(String ch, String m, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        // The extras and pick channels use the "spillty.native/" prefix and all other channels
        // "talkcombo.native/", so x("call", ...) goes to "talkcombo.native/call".
        return dart.send((ch.equals("extras") || ch.equals("pick") ? "spillty.native/" : "talkcombo.native/") + ch, m, args);
    }

    Object v(String ch, String m, Object... kv) { return x(ch, m, kv).value; }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main looper
     * each time so that work posted back from other threads can deliver its reply.
     */
    static void await(SuccessResult r) throws InterruptedException {
        for (int i = 0; i < 500 && !r.answered; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(r.answered);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    Intent next() { return shadowOf(a).getNextStartedActivity(); }

    int flags() { return a.getWindow().getAttributes().flags; }

    /**
     * Checks that an intent would reopen MainActivity with the given action.
     */
    static void opens(Intent i, String action) {
        assertEquals(action, i.getAction());
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test public void extras() throws Exception {
        start(new Intent(HOME));
        // The launch action is handed out once; reading it again gives null until a new intent
        // sets it.
        assertEquals(HOME, v("extras", "pendingAction"));
        assertNull(v("extras", "pendingAction"));
        c.newIntent(new Intent(HOME));
        assertEquals(HOME, v("extras", "pendingAction"));
        assertNull(v("extras", "pendingAction"));
        ShortcutManager sm = a.getSystemService(ShortcutManager.class);
        // With no "on" argument the shortcut is added; on false it is removed.
        assertEquals(true, v("extras", "homeShortcut"));
        opens(sm.getDynamicShortcuts().get(0).getIntent(), HOME);
        v("extras", "homeShortcut", "on", false);
        assertTrue(sm.getDynamicShortcuts().isEmpty());
        ShadowAlarmManager am = shadowOf(a.getSystemService(AlarmManager.class));
        // Minute 1230 of the day is 20:30. The alarm must fall at that local time, more than 0 and
        // less than 25 hours (90000000 ms) ahead, and repeat daily.
        assertEquals(true, v("extras", "homeReminder", "minute", 1230));
        ShadowAlarmManager.ScheduledAlarm al = am.peekNextScheduledAlarm();
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(al.getTriggerAtMs());
        assertEquals(1230, t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE));
        long d = al.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(d > 0 && d < 90000000);
        assertEquals(AlarmManager.INTERVAL_DAY, al.getIntervalMs());
        al.operation.send();
        idle();
        // Firing the alarm posts notification 4410, whose tap reopens the activity with the home
        // action.
        Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getNotification(4410);
        opens(shadowOf(n.contentIntent).getSavedIntent(), HOME);
        // A negative minute cancels the reminder alarm.
        v("extras", "homeReminder", "minute", -1);
        assertTrue(am.getScheduledAlarms().isEmpty());
        String p = "/data/v.m4a";
        // Registers a 9000 ms media length, so the player has a duration for that path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(9000, 0));
        assertEquals(true, v("extras", "play", "path", p));
        assertEquals(Map.of("playing", true, "position", 0, "duration", 9000), v("extras", "playState"));
        v("extras", "pause");
        assertEquals(false, ((Map<?, ?>) v("extras", "playState")).get("playing"));
        // playAt seeks to "from" before starting, so the state reports position 1500.
        assertEquals(true, v("extras", "playAt", "path", p, "from", 1500, "speed", 1.5));
        idle();
        assertEquals(Map.of("playing", true, "position", 1500, "duration", 9000), v("extras", "playState"));
        v("extras", "stop");
        // Stopping drops the player, so the state falls back to not playing with position and
        // duration both 0.
        assertEquals(Map.of("playing", false, "position", 0, "duration", 0), v("extras", "playState"));
        // A path with no registered media fails with error code "extras" instead of answering
        // false.
        assertEquals("extras", x("extras", "play", "path", "/data/none").errorCode);
        assertFalse(x("extras", "nope").implemented);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location("gps");
        l.setLatitude(1.5);
        l.setLongitude(2.5);
        l.setTime(4);
        shadowOf(a.getSystemService(LocationManager.class)).setLastKnownLocation("gps", l);
        Map<?, ?> loc = (Map<?, ?>) v("extras", "location");
        // The last known gps fix is returned as lat, lng and its time t as a long.
        assertEquals(List.of(1.5, 2.5, 4L), List.of(loc.get("lat"), loc.get("lng"), loc.get("t")));
        // maxMs becomes the recorder's maximum duration, and the output goes to a new .m4a file
        // under the cache dir.
        assertEquals(true, v("extras", "recordStart", "maxMs", 5000));
        ShadowMediaRecorder sr = shadowOf(AudioBridge.recorder);
        assertEquals(5000, sr.getMaxDuration());
        assertEquals(0, v("extras", "recordAmp"));
        String f = sr.getOutputPath();
        assertTrue(f.startsWith(a.getCacheDir().getPath()) && f.endsWith(".m4a"));
        // Stopping returns the file path and releases the recorder; with no recording left, a
        // second stop gives null.
        assertEquals(f, v("extras", "recordStop"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, sr.getState());
        assertNull(v("extras", "recordStop"));
        v("extras", "recordStart");
        File g = new File(shadowOf(AudioBridge.recorder).getOutputPath());
        assertTrue(g.createNewFile());
        // Cancelling deletes the partial file and drops the recorder reference.
        assertEquals(true, v("extras", "recordCancel"));
        assertFalse(g.exists());
        assertNull(AudioBridge.recorder);
    }

    /**
     * Fake provider for the authority "t3". Every query returns one row, with "555" in column
     * data1 and "Ann" in every other column, so it serves both the document display name and the
     * contact name and number lookups.
     */
    public static class P extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            Object[] r = new Object[p.length];
            for (int i = 0; i < p.length; i++) r[i] = p[i].equals("data1") ? "555" : "Ann";
            c.addRow(r);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test public void pick() throws Exception {
        start(null);
        Robolectric.setupContentProvider(P.class, "t3");
        ShadowActivity sa = shadowOf(a);
        SuccessResult doc = x("pick", "document");
        ShadowActivity.IntentForResult f = sa.getNextStartedActivityForResult();
        // Document picks use request code 7301 and ACTION_OPEN_DOCUMENT.
        assertEquals(7301, f.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, f.intent.getAction());
        Uri u = Uri.parse("content://t3/d");
        shadowOf(a.getContentResolver()).registerInputStream(u, new ByteArrayInputStream("hi".getBytes()));
        sa.receiveResult(f.intent, Activity.RESULT_OK, new Intent().setData(u));
        await(doc);
        // The picked content is copied into the cache dir under the display name reported by the
        // provider, "Ann", and the copy's path is returned.
        assertEquals(new File(a.getCacheDir(), "Ann").getPath(), doc.value);
        assertEquals("hi", new String(Files.readAllBytes(new File((String) doc.value).toPath())));
        SuccessResult first = x("pick", "document");
        sa.getNextStartedActivityForResult();
        // Starting a pick while another waits answers the waiting one with null at once, since
        // only one pending result is kept.
        SuccessResult con = x("pick", "contact");
        assertTrue(first.answered);
        assertNull(first.value);
        f = sa.getNextStartedActivityForResult();
        // Contact picks use request code 7302; the reply maps name and number from the provider
        // row.
        assertEquals(7302, f.requestCode);
        sa.receiveResult(f.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://t3/c")));
        await(con);
        assertEquals(Map.of("name", "Ann", "number", "555"), con.value);
        assertNull(PickerState.pendingResult);
        SuccessResult no = x("pick", "contact");
        // A cancelled pick answers null.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(no.answered);
        assertNull(no.value);
    }

    @Test public void call() throws Exception {
        start(new Intent().putExtra("incoming_call", true).putExtra("call_action", "answer"));
        // The call action from the launch intent is taken once; a new intent replaces it.
        assertEquals("answer", v("call", "takeAction"));
        assertNull(v("call", "takeAction"));
        c.newIntent(new Intent().putExtra("incoming_call", true).putExtra("call_action", "decline"));
        assertEquals("decline", v("call", "takeAction"));
        assertNull(v("call", "takeAction"));
        assertEquals(true, v("call", "keepAwake"));
        // keepAwake defaults to enabled and toggles window flag bit 128.
        assertTrue((flags() & 128) != 0);
        v("call", "keepAwake", "enabled", false);
        assertEquals(0, flags() & 128);
        // Leaving the activity enters picture-in-picture only after allowPip has been called.
        c.userLeaving();
        assertFalse(a.isInPictureInPictureMode());
        assertEquals(true, v("call", "allowPip"));
        c.userLeaving();
        assertTrue(a.isInPictureInPictureMode());
        a.onPictureInPictureModeChanged(true, new Configuration());
        // A mode change is reported to Dart as the "pip" method with the new state.
        assertArrayEquals(new Object[]{"talkcombo.native/call", "pip", true}, dart.invoked.get(dart.invoked.size() - 1));
        assertEquals(true, v("call", "moveToBack"));
        assertTrue(shadowOf(a).isTaskMovedToBack());
        // The proximity wake lock (level 32) is marked supported first, so that the request
        // succeeds.
        shadowOf(a.getSystemService(PowerManager.class)).setIsWakeLockLevelSupported(32, true);
        assertEquals(true, v("call", "proximity"));
        PowerManager.WakeLock w = a.wakeLock;
        assertTrue(w.isHeld());
        v("call", "proximity", "enabled", false);
        assertFalse(w.isHeld());
        // Enabling again reacquires the same wake lock object, and destroying the activity must
        // release it.
        v("call", "proximity");
        assertTrue(w.isHeld());
        c.destroy();
        assertFalse(w.isHeld());
    }

    @Test public void onlyCallsShowOverLockScreen() throws Exception {
        start(null);
        int lock = ActivityInfo.FLAG_SHOW_WHEN_LOCKED | ActivityInfo.FLAG_TURN_SCREEN_ON;
        // Neither lock-screen flag is set in the manifest; both are turned on at run time, and
        // only when an intent carries incoming_call.
        assertEquals(0, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).flags & lock);
        assertFalse(shadowOf(a).getShowWhenLocked() || shadowOf(a).getTurnScreenOn());
        c.newIntent(new Intent().putExtra("incoming_call", true));
        assertTrue(shadowOf(a).getShowWhenLocked() && shadowOf(a).getTurnScreenOn());
    }

    @Test public void pipSurvivesResize() {
        start(null);
        v("call", "allowPip");
        Configuration conf = new Configuration(a.getResources().getConfiguration());
        conf.screenWidthDp += 100;
        conf.smallestScreenWidthDp += 100;
        // The same instance coming back shows that a size change does not recreate the activity,
        // so the allowPip setting survives it.
        assertSame(a, c.configurationChange(conf).get());
        c.userLeaving();
        assertTrue(a.isInPictureInPictureMode());
    }

    @Test public void share() {
        start(null);
        // Empty text and text over 2000 characters are refused, and no chooser is started for
        // them.
        assertEquals(false, v("share", "shareText", "text", ""));
        String t = "x".repeat(2000);
        assertEquals(false, v("share", "shareText", "text", t + "x"));
        assertNull(next());
        assertEquals(true, v("share", "shareText", "text", t));
        Intent i = next();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(t, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test public void gallery() throws Exception {
        start(null);
        File f = new File(a.getCacheDir(), "p.jpg");
        Files.write(f.toPath(), "img".getBytes());
        ShadowContentResolver r = shadowOf(a.getContentResolver());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The inserted image row is assumed to get id 1, so its output stream is captured here.
        r.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), out);
        SuccessResult s = x("gallery", "save", "path", f.getPath(), "name", "n1", "mime", "image/png");
        // Saving runs off the main thread, so the reply is awaited.
        await(s);
        assertEquals(true, s.value);
        assertEquals("img", out.toString());
        // The display name and the MIME type given in the call become the MediaStore insert
        // values.
        ContentValues cv = r.getInsertStatements().get(0).getContentValues();
        assertEquals("n1", cv.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", cv.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // A missing source file answers false rather than an error.
        s = x("gallery", "save", "path", f.getPath() + "x");
        await(s);
        assertEquals(false, s.value);
    }

    @Test public void app() throws Exception {
        start(null);
        assertEquals(false, v("app", "openUrl", "url", "http://a.example"));
        String u = "https://" + "a".repeat(292);
        assertEquals(false, v("app", "openUrl", "url", u + "a"));
        assertNull(next());
        assertEquals(true, v("app", "openUrl", "url", u));
        assertEquals(u, next().getDataString());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, v("app", "canInstall"));
        v("app", "installSettings");
        Intent i = next();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, i.getAction());
        assertEquals("package:ca.melrezo.spillty", i.getDataString());
        // The build's version code is reported as a long.
        assertEquals(1L, ((Map<?, ?>) v("app", "version")).get("code"));
        File up = new File(a.getCacheDir(), "updates");
        File old = new File(up, "old.apk");
        up.mkdirs();
        old.createNewFile();
        // Asking for the update dir also empties it of leftover files.
        assertEquals(up.getPath(), v("app", "updateDir"));
        assertFalse(old.exists());
        File apk = new File(up, "a.apk");
        File near = new File(a.getCacheDir(), "updates2/b.apk");
        near.getParentFile().mkdirs();
        assertTrue(apk.createNewFile() && near.createNewFile());
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3});
        // Refused, in turn: a file in a sibling directory, a path that climbs out of the dir with
        // "..", and a missing file. Only files that exist inside the updates dir are installed.
        for (String p : new String[]{near.getPath(), up + "/../updates2/b.apk", up + "/none.apk"})
            assertEquals(p, false, v("app", "installApk", "path", p));
        assertNull(next());
        assertEquals(true, v("app", "installApk", "path", apk.getPath()));
        i = next();
        // The apk is handed over as a content URI from the ".updates" authority, with the
        // package-archive type and a read grant, and the content stays readable through it.
        assertEquals("content://ca.melrezo.spillty.updates/cache/updates/a.apk", i.getDataString());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, i.getFlags() & 1);
        try (InputStream in = a.getContentResolver().openInputStream(i.getData())) {
            assertArrayEquals(new byte[]{'P', 'K', 3}, in.readAllBytes());
        }
        SharedPreferences sp = a.getSharedPreferences("spillty", 0);
        // With no "block" argument, blocking is turned on; the setting is kept in the "spillty"
        // preferences and sets window flag bit 8192.
        v("app", "setScreenshotsBlocked");
        assertTrue(sp.getBoolean("block_screenshots", false) && (flags() & 8192) != 0);
        assertEquals(true, v("app", "screenshotsBlocked"));
        v("app", "setScreenshotsBlocked", "block", false);
        assertFalse(sp.getBoolean("block_screenshots", true) || (flags() & 8192) != 0);
        assertEquals(false, v("app", "screenshotsBlocked"));
    }

    @Test public void permissions() {
        start(null);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Status reports one boolean per permission group; only the camera is granted here.
        assertEquals(Map.of("camera", true, "microphone", false, "notifications", false, "location", false),
                v("permissions", "status"));
        // Requesting a permission that is already granted answers true without asking.
        assertEquals(true, v("permissions", "request", "name", "camera"));
        assertNull(shadowOf(a).getLastRequestedPermission());
        SuccessResult mic = x("permissions", "request", "name", "microphone");
        // The microphone request stays unanswered until the activity gets its permission result
        // for code 7421.
        assertFalse(mic.answered);
        ShadowActivity.PermissionsRequest pr = shadowOf(a).getLastRequestedPermission();
        assertEquals(7421, pr.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, pr.requestedPermissions);
        // Location is refused at once with false, and the result that follows still answers the
        // microphone request.
        assertEquals(false, v("permissions", "request", "name", "location"));
        a.onRequestPermissionsResult(7421, pr.requestedPermissions, new int[]{0});
        assertEquals(true, mic.value);
        // A later result for the same code does not change the answer already given.
        a.onRequestPermissionsResult(7421, pr.requestedPermissions, new int[]{-1});
        assertEquals(true, mic.value);
        assertEquals(false, v("permissions", "request", "name", "nope"));
        assertEquals(true, v("permissions", "openSettings"));
        Intent i = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:ca.melrezo.spillty", i.getDataString());
    }

    @Test public void resumeCancelsStoredRooms() {
        start(null);
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        SharedPreferences sp = a.getSharedPreferences("spillty_push", 0);
        sp.edit().putStringSet("rooms", Set.of("r1")).putString("lines_r1", "[]").putString("lines_r2", "[]").commit();
        Notification n = new Notification.Builder(a, "messages").setSmallIcon(R.drawable.ic_logo).build();
        // Posts four notifications: one for the stored room "r1", 5, and the ids 4242 and 1.
        for (int id : new int[]{4242, 1, NotificationIntents.notificationId("r1"), 5}) nm.notify(id, n);
        c.pause().resume();
        // Resuming cancels all but id 5, removes the "rooms" set and the lines of those rooms, and
        // keeps lines_r2, whose room was not in the set.
        assertEquals(1, shadowOf(nm).size());
        assertNotNull(shadowOf(nm).getNotification(5));
        assertEquals(Set.of("lines_r2"), sp.getAll().keySet());
    }
}
