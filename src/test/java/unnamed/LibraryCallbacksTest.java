/*
 * Calls each library callback the way its caller would, then checks the outcome. The outcomes are
 * reported media metrics events, rows left in the event database, a self-stopped messaging
 * service, traced component creation and a cleared request cache. Each test builds its own
 * objects; only the application context and one shared EventTime are fields.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import ca.melrezo.spillty.SpilltyMessagingService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrace;

/** The callbacks folded into MethodCallRouter, each run by its library caller's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared as the event time of most calls; the first test builds a second one from its b with
     * no period id.
     */
    private final EventTime time = new EventTime(new Timeline(1000, 1), new MediaPeriodId(0, 0));

    @Test
    public void aFilesPendingFormatsByTrackType() {
        // Runnable::run runs reporting on the calling thread, so listener.reported is complete as
        // soon as the calls return.
        MediaMetricsListener listener = new MediaMetricsListener(context, Runnable::run);
        AnalyticsCollector collector = new AnalyticsCollector(new ExoPlayer());
        collector.c.add(listener);
        Format audio = new Format("audio/mp4a-latm", -1, null);
        Format video = new Format("video/avc", 720, null);
        collector.b(time, new MediaLoadData(1, audio, 2));
        // This event carries no period id, and the assertions expect it to leave listener.p null;
        // only the later video event with the period id fills p.
        collector.b(new EventTime(time.b, null), new MediaLoadData(2, video, 0));
        assertSame(audio, listener.q.format);
        assertEquals(2, listener.q.p);
        assertNull(listener.p);
        collector.b(time, new MediaLoadData(2, video, 3));
        assertSame(video, listener.p.format);
        assertEquals(listener.q.r, listener.p.r);
        assertNull(listener.r);
        // Calling a and then f flushes; only TrackChangeEvents are kept, and they are expected in
        // the order adaptive, then manual.
        collector.a(time, 0, l -> { });
        collector.f();
        List<Integer> reasons = new ArrayList<>();
        for (Object event : listener.reported) {
            if (event instanceof TrackChangeEvent) reasons.add(((TrackChangeEvent) event).getTrackChangeReason());
        }
        assertEquals(List.of(TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE, TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL), reasons);
    }

    @Test
    public void acceptHandsFormatChangeToSourceListeners() {
        MediaPeriodId period = new MediaPeriodId(0, 1);
        EventDispatcher dispatcher = new EventDispatcher(3, period);
        List<Object[]> got = new ArrayList<>();
        dispatcher.listeners.add((window, id, data) -> got.add(new Object[]{window, id, data}));
        MediaLoadData data = new MediaLoadData(2, null, 0);
        dispatcher.downstreamFormatChanged(data);
        assertEquals(1, got.size());
        // The listener gets the dispatcher's window index 3 and period id along with the data,
        // exactly once.
        assertArrayEquals(new Object[]{3, period, data}, got.get(0));
    }

    @Test
    public void bDeletesEventsAndRecordsDroppedCounts() {
        SQLiteEventStore store = new SQLiteEventStore(context);
        SQLiteDatabase db = store.getDb();
        // The three inserts get ids 1, 2 and 3, so deleting 1 and 2 leaves only id 3.
        for (int i = 0; i < 3; i++) db.execSQL("INSERT INTO events (payload) VALUES (?)", new Object[]{new byte[]{1}});
        EventStoreGuard guard = new EventStoreGuard(store);
        guard.deleteEvents(new ArrayList<>(List.of(1L, 2L)));
        // An empty id list deletes nothing and must not fail.
        guard.deleteEvents(new ArrayList<>());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        assertEquals(3, DatabaseUtils.longForQuery(db, "SELECT _id FROM events", null));
        HashMap<String, Integer> dropped = new HashMap<>();
        dropped.put("fcm", 3);
        // Recording the same counts twice adds them, so the fcm row with reason 5 holds 3 + 3 = 6.
        guard.recordDroppedEvents(dropped);
        guard.recordDroppedEvents(dropped);
        assertEquals(6, DatabaseUtils.longForQuery(db,
                "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = 5", new String[]{"fcm"}));
    }

    @Test
    public void cOrdersCodecsThatFitTheFormatFirst() {
        CodecInfo hevc = new CodecInfo("video/hevc", 2160, false);
        CodecInfo small = new CodecInfo("video/avc", 480, false);
        CodecInfo avc = new CodecInfo("video/avc", 1080, false);
        // Only the 1080 AVC decoder matches the type and covers 720, so it leads; the other two
        // keep their input order behind it.
        assertEquals(List.of(avc, hevc, small), MediaCodecUtil.getDecoderInfosSortedByFormatSupport(context, new Format("video/avc", 720, null), List.of(hevc, small, avc)));
        // Dolby Vision falls back to HEVC; protected content needs the secure decoder.
        CodecInfo secure = new CodecInfo("video/hevc", 2160, true);
        assertEquals(List.of(secure, hevc), MediaCodecUtil.getDecoderInfosSortedByFormatSupport(context, new Format("video/dolby-vision", 720, new DrmInitData()), List.of(hevc, secure)));
    }

    @Test
    public void eReportsStateChangeOnceAndErrorWithMappedCode() {
        ExoPlayer player = new ExoPlayer();
        // State 3 with playWhenReady must be reported as playing, and only once across both
        // flushes.
        player.state = 3;
        player.playWhenReady = true;
        AnalyticsCollector collector = new AnalyticsCollector(player);
        MediaMetricsListener listener = new MediaMetricsListener(context, Runnable::run);
        collector.c.add(listener);
        collector.a(time, 0, l -> { });
        collector.f();
        collector.a(time, 1, l -> { });
        // The exception put in o is reported at the next f as a DRM license acquisition failure,
        // with the MediaDrm code as sub code. Afterwards o must be null and B true.
        listener.o = new ExoPlaybackException(6000, 0, 4,
                new MediaCodec.CryptoException(MediaDrm.ErrorCodes.ERROR_LICENSE_POLICY, "policy"));
        collector.f();
        List<PlaybackStateEvent> states = new ArrayList<>();
        List<PlaybackErrorEvent> errors = new ArrayList<>();
        for (Object event : listener.reported) {
            if (event instanceof PlaybackStateEvent) states.add((PlaybackStateEvent) event);
            if (event instanceof PlaybackErrorEvent) errors.add((PlaybackErrorEvent) event);
        }
        assertEquals(1, states.size());
        assertEquals(PlaybackStateEvent.STATE_PLAYING, states.get(0).getState());
        assertEquals(1, errors.size());
        assertEquals(PlaybackErrorEvent.ERROR_DRM_LICENSE_ACQUISITION_FAILED, errors.get(0).getErrorCode());
        assertEquals(MediaDrm.ErrorCodes.ERROR_LICENSE_POLICY, errors.get(0).getSubErrorCode());
        assertNull(listener.o);
        assertTrue(listener.B);
    }

    @Test
    public void hStopsMessagingServiceOnceItsMessageIsHandled() {
        Intent message = new Intent().putExtra("kind", "delivered").putExtra("room", "r").putExtra("upto", "5");
        ServiceController<SpilltyMessagingService> service =
                Robolectric.buildService(SpilltyMessagingService.class, message).create().startCommand(0, 7);
        // The delivered mark is stored under dl_ plus the room.
        assertEquals(5L, context.getSharedPreferences("spillty_push", 0).getLong("dl_r", 0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(7, shadowOf(service.get()).getStopSelfResultId());
    }

    @Test
    public void lCreatesTracedComponentsAndLibraryVersions() {
        // The factory returns the trace section open while it runs, which proves creation happens
        // inside the section.
        Component inner = new Component(LibraryVersion.class, c -> new LibraryVersion("inner", ShadowTrace.getCurrentSections().peek()));
        LibraryVersion traced = (LibraryVersion) new ComponentContainer(context, inner.withTraceSection("fire-trace")).get(LibraryVersion.class);
        assertEquals("fire-trace", traced.version);
        // The section is closed again once the component is built.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        // fromContext builds a LibraryVersion under the given name, with the version its function
        // reads from the context.
        Component version = Component.fromContext("fire-android", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion));
        LibraryVersion made = (LibraryVersion) new ComponentContainer(context, version).get(LibraryVersion.class);
        assertEquals("fire-android", made.libraryName);
        assertEquals(String.valueOf(context.getApplicationInfo().targetSdkVersion), made.version);
    }

    @Test
    public void mDropsDeduplicatedRequestWhenItsTaskCompletes() {
        RequestDeduplicator requests = new RequestDeduplicator();
        Task first = new Task();
        Task running = requests.getOrStartGetTokenRequest("sender", () -> first);
        // A second request for the same sender gets the running task back instead of a new one.
        assertSame(running, requests.getOrStartGetTokenRequest("sender", Task::new));
        first.setResult("token");
        // Completing the task removes the sender's entry, so the next request starts afresh.
        assertFalse(requests.getTokenRequests.containsKey("sender"));
        assertEquals("token", running.getResult());
        assertNotSame(running, requests.getOrStartGetTokenRequest("sender", Task::new));
    }

    @Test
    public void playbackStateIsAValue() {
        PlaybackState state = new PlaybackState(1500, 3000);
        assertEquals(state, new PlaybackState(1500, 3000));
        assertEquals(state.hashCode(), new PlaybackState(1500, 3000).hashCode());
        assertNotEquals(state, new PlaybackState(1500, 3001));
        // equals compares both positions and is false for an object of another type.
        assertNotEquals(state, "PlaybackState");
        assertEquals("PlaybackState(playPosition=1500, bufferPosition=3000)", state.toString());
    }
}
