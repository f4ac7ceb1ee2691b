/*
 * Drives push handling end to end under Robolectric. Messages reach SpilltyMessagingService as
 * start intents, and the cached main engine's messenger takes the Dart side. Results are read from
 * posted notifications, the spillty_push and spillty_notify_jobs preferences, and the calls the
 * app made toward Dart. Tests that need encryption first run app() and key(room), because keys are
 * adopted and blobs sealed through the push channel. Static state is reset before each test, so
 * whether the app counts as running depends only on that test.
 */
package ca.melrezo.spillty;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.*;
import android.content.*;
import android.os.*;
import android.util.Base64;
import java.time.Duration;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * N carries work from notification actions and the worker (jobs, take, putBack, done); P
     * carries push methods such as adopt, seal, badge and sound.
     */
    static final String N = "talkcombo.native/notify", P = "talkcombo.native/push";
    Context ctx = RuntimeEnvironment.getApplication();
    NotificationManager nm = ctx.getSystemService(NotificationManager.class);
    BinaryMessenger dart;

    /**
     * These statics outlive a test in the same JVM. Without clearing them, an engine cached by an
     * earlier app() could make a later test see a running app and hand work to it instead of
     * queueing it.
     */
    @Before
    public void reset() { FlutterEngineCache.getInstance().cachedEngines.clear(); NotifyJobs.notifyChannel = null; MainActivity.isResumed = false; }

    /**
     * setup() drives the activity to resumed. Clearing isResumed again lets messages post as if
     * the app were in the background, while its engine stays cached for hand-off.
     */
    void app() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.isResumed = false;
        dart = (BinaryMessenger) ((FlutterEngine) FlutterEngineCache.getInstance().cachedEngines.get("main")).dartExecutor.binaryMessenger;
    }

    /**
     * kv alternates keys and values, e.g. call("sound","room","s1","sound",1) sends {room=s1,
     * sound=1}. An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    SuccessResult call(String m, Object... kv) {
        Map<String, Object> a = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) a.put((String) kv[i], kv[i + 1]);
        return dart.send(P, m, a);
    }

    Object push(String m, Object... kv) { return call(m, kv).value; }
    /**
     * Adopts a fresh key with stamp 1; a later adopt for the room needs a higher stamp to replace
     * it (see pushChannel).
     */
    void key(String room) { assertEquals(true, push("adopt", "room", room, "key", push("newKey"), "stamp", 1)); }
    /**
     * The result is the blob extra for msg; for a room without an adopted key it is null.
     */
    String seal(String room, String json) { return (String) push("seal", "room", room, "text", json); }

    /**
     * With a null room no kind or room extra is set, so deliver's pairs must name the kind
     * themselves. Each call creates a new service and runs one start command with id 1.
     */
    void deliver(String... kv) { msg(null, kv); }
    void msg(String room, String... kv) {
        Intent i = new Intent(ctx, SpilltyMessagingService.class);
        if (room != null) i.putExtra("kind", "message").putExtra("room", room);
        for (int j = 0; j < kv.length; j += 2) i.putExtra(kv[j], kv[j + 1]);
        Robolectric.buildService(SpilltyMessagingService.class, i).create().startCommand(0, 1);
    }

    SharedPreferences prefs() { return ctx.getSharedPreferences("spillty_push", 0); }
    String jobs() { return ctx.getSharedPreferences("spillty_notify_jobs", 0).getString("jobs", "[]"); }
    /**
     * Strips the t stamp addJob writes and swaps double quotes for single, so {"room":"a","t":123}
     * compares as {'room':'a'}. A t that comes first has no leading comma and is kept.
     */
    static String noT(Object jobs) { return jobs.toString().replaceAll(",\"t\":\\d+", "").replace('"', '\''); }
    /**
     * Room notifications use the id NotificationIntents derives from the room. The fixed ids below
     * are 1 for the group summary, 4242 for a call and 4243 for a missed call.
     */
    Notification shown(String room) { return shown(NotificationIntents.notificationId(room)); }
    Notification shown(int id) { return shadowOf(nm).getNotification(id); }
    /**
     * Runs what receivers posted to the main looper; before this, the effects of a sent
     * PendingIntent are not visible.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    NotifyWorkerService worker() { return Robolectric.buildService(NotifyWorkerService.class).create().get(); }
    static JobParameters params() { return JobParameters.CREATOR.createFromParcel(Parcel.obtain()); }

    /**
     * Gives title|text|channel, e.g. Ann|hello|spillty_msg_v1; a missing part prints as null.
     */
    static String seen(Notification n) {
        return n.extras.getCharSequence(EXTRA_TITLE) + "|" + n.extras.getCharSequence(EXTRA_TEXT) + "|" + n.getChannelId();
    }

    /**
     * Puts text under the reply_text remote-input key in a fill-in intent and fires the first
     * action, which the tests treat as reply.
     */
    void reply(Notification n, String text) throws Exception {
        Intent fill = new Intent();
        Bundle b = new Bundle();
        b.putCharSequence("reply_text", text);
        RemoteInput.addResultsToIntent(n.actions[0].getRemoteInputs(), fill, b);
        n.actions[0].actionIntent.send(ctx, 0, fill);
        idle();
    }

    /**
     * The last call toward Dart must be jobs on N; returns its argument without stamps.
     */
    String handed() {
        Object[] last = dart.invoked.get(dart.invoked.size() - 1);
        assertEquals(N + " jobs", last[0] + " " + last[1]);
        return noT(last[2]);
    }

    @Test
    public void messageRoundTrip() {
        app();
        key("r1");
        msg("r1", "title", "Ann", "blob", seal("r1", "{'m':'hello'}"), "ack", "tok");
        Notification n = shown("r1");
        assertEquals("Ann|hello|spillty_msg_v1", seen(n));
        Action[] a = n.actions;
        // Both semantic actions are packed into one number, so a single assertion checks reply
        // first and mark-as-read second.
        assertEquals(Action.SEMANTIC_ACTION_REPLY + 10 * Action.SEMANTIC_ACTION_MARK_AS_READ,
                a[0].getSemanticAction() + 10 * a[1].getSemanticAction());
        assertTrue((shown(1).flags & FLAG_GROUP_SUMMARY) != 0);
        // A second room with no blob still counts: the room set and the badge grow to two, and the
        // last broadcast carries badge_count 2.
        msg("r2");
        assertEquals(Set.of("r1", "r2"), prefs().getStringSet("rooms", null));
        assertEquals(2, prefs().getInt("badge", 0));
        List<Intent> sent = shadowOf((Application) ctx).getBroadcastIntents();
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("badge_count", 0));
    }

    @Test
    public void groupLabelsAndHistoryCap() {
        app();
        key("g");
        key("d");
        msg("g", "title", "Bob", "blob", seal("g", "{'g':'Team','m':'yo'}"));
        Notification n = shown("g");
        assertEquals("Team: Bob|yo|spillty_group_v1", seen(n));
        assertTrue(n.extras.getBoolean(EXTRA_IS_GROUP_CONVERSATION));
        // Each row is kind, m, expected text. A media kind shows its label even when m is set
        // (file), gif shows m, and a blank m falls back to the body extra.
        String[][] cases = {{"file", "m", "\uD83D\uDCCE File"}, {"photo", "", "\uD83D\uDCF7 Photo"},
                {"video", "", "\uD83C\uDFA5 Video"}, {"voice", "", "\uD83C\uDFA4 Voice message"},
                {"gif", "look", "look"}, {"", " ", "body"}, {"", "six", "six"}};
        for (String[] c : cases) {
            msg("d", "body", "body", "blob", seal("d", "{'k':'" + c[0] + "','m':'" + c[1] + "'}"));
            assertEquals(c[2], shown("d").extras.getCharSequence(EXTRA_TEXT));
        }
        // Seven messages went to d but the history holds six; the oldest (file) is dropped, so it
        // starts with the photo label and ends with six.
        List<MessagingStyle.Message> ms = MessagingStyle.Message
                .getMessagesFromBundleArray(shown("d").extras.getParcelableArray(EXTRA_MESSAGES));
        assertEquals("6 \uD83D\uDCF7 Photo six", ms.size() + " " + ms.get(0).getText() + " " + ms.get(5).getText());
        // 8 is one message in g plus seven in d.
        assertEquals(8, prefs().getInt("badge", 0));
    }

    @Test
    public void messageFallbacks() {
        // With no app() there are no keys, so an unopenable blob gives way to body. The title
        // falls back to SpillTY and the channel to messages, which gets created.
        msg("n", "blob", "abc", "body", "plain");
        assertEquals("SpillTY|plain|messages", seen(shown("n")));
        assertNotNull(nm.getNotificationChannel("messages"));
        msg("n");
        assertEquals("SpillTY|New message|messages", seen(shown("n")));
        // Stores a 32-byte key with flags 11 (URL_SAFE|NO_WRAP|NO_PADDING), the form newKey
        // returns. Blobs that do not open under it still fall back to body, and then to New
        // message.
        prefs().edit().putString("key_n", Base64.encodeToString(new byte[32], 11)).commit();
        msg("n", "blob", "AAAA", "body", "b2");
        assertEquals("SpillTY|b2|messages", seen(shown("n")));
        msg("n", "blob", "A".repeat(60));
        assertEquals("SpillTY|New message|messages", seen(shown("n")));
    }

    /**
     * Posts an empty message to room, so the channel depends only on the room's stored sound or
     * the current pack.
     */
    String channelFor(String room) {
        msg(room);
        return shown(room).getChannelId();
    }

    @Test
    public void messageChannelChoice() {
        app();
        // Room sounds 1 to 3 select messages_soft, messages_ring and messages_alarm.
        for (int s = 1; s <= 3; s++) push("sound", "room", "s" + s, "sound", s);
        assertEquals("messages_soft messages_ring messages_alarm",
                channelFor("s1") + " " + channelFor("s2") + " " + channelFor("s3"));
        // Rooms with no sound of their own follow the pack: 2, 0 and 1 give spillty_msg_min_v1,
        // messages and spillty_msg_v1.
        push("soundPack", "pack", 2);
        assertEquals("spillty_msg_min_v1", channelFor("p2"));
        push("soundPack", "pack", 0);
        assertEquals("messages", channelFor("p0"));
        push("soundPack", "pack", 1);
        assertEquals("spillty_msg_v1", channelFor("p1"));
        // Once the pack's channel is deleted, pack 1 falls back to messages.
        nm.deleteNotificationChannel("spillty_msg_v1");
        assertEquals("messages", channelFor("p1"));
    }

    @Test
    public void resumedAppPostsNothing() {
        // While the app is in front, neither a message nor a call posts anything or writes
        // preferences.
        MainActivity.isResumed = true;
        msg("r", "body", "b");
        deliver("kind", "call");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void callAndCallEnd() {
        deliver("kind", "call", "title", "Zed");
        Notification n = shown(4242);
        assertEquals("Zed|Incoming call|spillty_call_signature_v1", seen(n));
        for (String a : new String[]{"answer", "decline"}) {
            // Answer and decline sit in the android.answerIntent and android.declineIntent extras.
            // Each must open MainActivity with incoming_call set and call_action naming the
            // button.
            PendingIntent pi = n.extras.getParcelable("android." + a + "Intent", PendingIntent.class);
            Intent i = shadowOf(pi).getSavedIntent();
            assertTrue(shadowOf(pi).isActivityIntent() && i.getBooleanExtra("incoming_call", false));
            assertEquals(MainActivity.class.getName() + a, i.getComponent().getClassName() + i.getStringExtra("call_action"));
        }
        prefs().edit().putInt("sound_pack", 3).commit();
        deliver("kind", "call");
        assertEquals("spillty_call_aurora_v1", shown(4242).getChannelId());
        // call_end cancels 4242 and posts a missed call under 4243 on messages, titled from its
        // own extra.
        deliver("kind", "call_end", "title", "Zed");
        assertNull(shown(4242));
        assertEquals("Zed|Missed call|messages", seen(shown(4243)));
    }

    @Test
    public void deliveredAndUnknownKinds() {
        app();
        // upto only rises: 40 is kept over the later 35, and x changes nothing. The delivered
        // method reads it back as a Long.
        for (String u : new String[]{"40", "35", "x"}) deliver("kind", "delivered", "room", "r", "upto", u);
        assertEquals(40L, push("delivered", "room", "r"));
        deliver("kind", "delivered", "room", "r", "upto", "52");
        assertEquals(52L, push("delivered", "room", "r"));
        // An unknown kind and an intent with no kind both post nothing.
        deliver("kind", "zap", "room", "r", "body", "b");
        deliver("room", "r", "body", "b");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void pushChannel() {
        app();
        push("badge", "count", 4);
        push("sound", "room", "r", "sound", 2);
        push("soundPack", "pack", 7);
        // TreeMap fixes the key order. Pack 7 is stored as 3, and further down negatives are
        // stored as 0, so badge and pack stay in range.
        assertEquals("{badge=4, snd_r=2, sound_pack=3}", new TreeMap<>(prefs().getAll()).toString());
        push("badge", "count", -3);
        push("soundPack", "pack", -2);
        assertEquals("{badge=0, snd_r=2, sound_pack=0}", new TreeMap<>(prefs().getAll()).toString());
        String k = (String) push("newKey"), k2 = (String) push("newKey");
        assertEquals(32, Base64.decode(k, 11).length);
        assertNotEquals(k, k2);
        // A 16-byte key is refused and leaves no stamp, and seal gives null while the room has no
        // key.
        assertEquals(false, push("adopt", "room", "r", "key", Base64.encodeToString(new byte[16], 11), "stamp", 9));
        assertNull(push("keyStamp", "room", "r"));
        assertNull(push("seal", "room", "r", "text", "x"));
        assertEquals(true, push("adopt", "room", "r", "key", k, "stamp", 5));
        assertEquals(5L, push("keyStamp", "room", "r"));
        // An equal stamp leaves k in place; only the higher stamp 6 replaces it.
        assertEquals(false, push("adopt", "room", "r", "key", k2, "stamp", 5));
        assertEquals(k, prefs().getString("key_r", null));
        assertEquals(true, push("adopt", "room", "r", "key", k2, "stamp", 6));
        assertEquals(k2, prefs().getString("key_r", null));
        assertNotNull(push("seal", "room", "r", "text", "x"));
        assertEquals(true, push("wipe"));
        assertTrue(prefs().getAll().isEmpty());
        // An unknown method reports not implemented instead of returning a value.
        assertFalse(call("zap").implemented);
    }

    @Test
    public void playSound() {
        app();
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, s) -> made.add(s));
        // Each player reports a 100 ms duration with no preparation delay, so it can be prepared
        // and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        for (String s : new String[]{"raw/spillty_call_aurora", "spillty_none", "spillty_call_aurora"})
            assertEquals(true, push("playSound", "name", s));
        // All three names answer true, yet only one player is made, for spillty_call_aurora, and
        // it is started.
        assertEquals(1, made.size());
        assertEquals(R.raw.spillty_call_aurora, made.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, made.get(0).getState());
    }

    @Test
    public void replyAndReadToRunningApp() throws Exception {
        app();
        for (String r : new String[]{"r", "r", "q"}) msg(r);
        reply(shown("r"), "  hello  ");
        // With the app running, the reply goes straight to Dart: the text is trimmed to hello, a
        // read for r follows, and nothing is queued.
        assertEquals("[{'room':'r','text':'hello'},{'room':'r','read':true}]", handed());
        assertEquals("[]", jobs());
        assertNull(shown("r"));
        assertNull(prefs().getString("lines_r", null));
        // Two messages in r and one in q gave 3; reading r leaves 1, and the summary stays for q.
        assertEquals(1, prefs().getInt("badge", 0));
        assertNotNull(shown(1));
        // actions[1] is mark-as-read. Reading q, the last room, also removes the summary, and the
        // badge reaches 0; the default of 9 proves 0 was written.
        shown("q").actions[1].actionIntent.send();
        idle();
        assertEquals("[{'room':'q','read':true}]", handed());
        assertNull(shown("q"));
        assertNull(shown(1));
        assertEquals(0, prefs().getInt("badge", 9));
    }

    @Test
    public void actionsScheduleWorkerAndEdgeCases() throws Exception {
        msg("r");
        msg("r");
        // A badge of 1 with two unread messages shows later that the count stops at 0 instead of
        // going to -1.
        prefs().edit().putInt("badge", 1).commit();
        Notification n = shown("r");
        // A blank reply and a read broadcast with no room are both ignored: nothing is queued and
        // the notification stays.
        reply(n, "   ");
        ctx.sendBroadcast(new Intent(ctx, NotifyActionReceiver.class).setAction("read"));
        idle();
        assertEquals("[]", jobs());
        assertNotNull(shown("r"));
        // With no running app the jobs are queued: the reply is cut to 4000 characters and a read
        // follows it.
        reply(n, "x".repeat(5000));
        assertEquals("[{'room':'r','text':'" + "x".repeat(4000) + "'},{'room':'r','read':true}]", noT(jobs()));
        assertEquals(0, prefs().getInt("badge", 9));
        assertNull(shown("r"));
        JobInfo job = ctx.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(NotifyWorkerService.class, Class.forName(job.getService().getClassName()));
    }

    @Test
    public void dismissClearsLines() throws Exception {
        msg("r");
        msg("s");
        shown("r").deleteIntent.send();
        idle();
        assertNull(prefs().getString("lines_r", null));
        assertNotNull(prefs().getString("lines_s", null));
    }

    @Test
    public void workerRunsAndEndsOnDone() throws Exception {
        NotifyJobs.instance.addJob(ctx, new JSONObject().put("room", "a"));
        NotifyWorkerService s = worker();
        // Returning true keeps the job open until Dart calls done on N.
        assertTrue(s.onStartJob(params()));
        FlutterEngine e = s.flutterEngine;
        BinaryMessenger w = (BinaryMessenger) e.dartExecutor.binaryMessenger;
        assertEquals(Set.of(P, "talkcombo.native/privacy", N), w.handlers.keySet());
        assertEquals("notificationWorker", e.dartExecutor.entrypoints.get(0).function);
        assertEquals("[{'room':'a'}]", noT(w.send(N, "take", null).value));
        assertEquals("[]", jobs());
        NotifyJobs.instance.addJob(ctx, new JSONObject().put("room", "c"));
        // putBack puts returned jobs ahead of those queued in the meantime, so b comes before c.
        w.send(N, "putBack", Map.of("jobs", "[{'room':'b'}]"));
        assertEquals("[{'room':'b'},{'room':'c'}]", noT(jobs()));
        assertFalse(shadowOf(s).getIsJobFinished());
        assertEquals(true, w.send(N, "done", null).value);
        assertTrue(e.destroyed && shadowOf(s).getIsJobFinished());
    }

    @Test
    public void workerTimeoutStopAndHandOn() throws Exception {
        NotifyWorkerService s = worker();
        s.onStartJob(params());
        FlutterEngine e = s.flutterEngine;
        // Without done, the job ends between 59 and 61 seconds after start, and its engine is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(shadowOf(s).getIsJobFinished());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(s).getIsJobFinished() && e.destroyed);
        s = worker();
        s.onStartJob(params());
        e = s.flutterEngine;
        // Returning true from onStopJob asks JobScheduler to retry the job.
        assertTrue(s.onStopJob(null) && e.destroyed);
        // Once the app's engine is cached, a started job returns false and hands the queue to the
        // app through jobs after the looper runs.
        app();
        NotifyJobs.instance.addJob(ctx, new JSONObject().put("room", "z"));
        s = worker();
        assertFalse(s.onStartJob(params()));
        idle();
        assertEquals("[{'room':'z'}]", handed());
    }

    @Test
    public void addJobStampsTimeAndDropsPastFifty() throws Exception {
        long before = System.currentTimeMillis();
        for (int i = 0; i < 52; i++) NotifyJobs.instance.addJob(ctx, new JSONObject().put("n", i));
        JSONArray q = new JSONArray(jobs());
        // The last kept job has n 49, so jobs beyond the fiftieth are dropped instead of the
        // oldest.
        assertEquals(50, q.length());
        assertEquals(49, q.getJSONObject(49).getInt("n"));
        assertTrue(q.getJSONObject(0).getLong("t") >= before);
    }
}
