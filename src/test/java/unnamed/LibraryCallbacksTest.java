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
    private final t4 time = new t4(new fo1(1000, 1), new nu0(0, 0));

    @Test
    public void aFilesPendingFormatsByTrackType() {
        eu0 listener = new eu0(context, Runnable::run);
        pu collector = new pu(new x30());
        collector.c.add(listener);
        gc0 audio = new gc0("audio/mp4a-latm", -1, null);
        gc0 video = new gc0("video/avc", 720, null);
        collector.b(time, new xt0(1, audio, 2));
        collector.b(new t4(time.b, null), new xt0(2, video, 0));
        assertSame(audio, listener.q.q);
        assertEquals(2, listener.q.p);
        assertNull(listener.p);
        collector.b(time, new xt0(2, video, 3));
        assertSame(video, listener.p.q);
        assertEquals(listener.q.r, listener.p.r);
        assertNull(listener.r);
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
        nu0 period = new nu0(0, 1);
        i00 dispatcher = new i00(3, period);
        List<Object[]> got = new ArrayList<>();
        dispatcher.c.add((window, id, data) -> got.add(new Object[]{window, id, data}));
        xt0 data = new xt0(2, null, 0);
        dispatcher.a(data);
        assertEquals(1, got.size());
        assertArrayEquals(new Object[]{3, period, data}, got.get(0));
    }

    @Test
    public void bDeletesEventsAndRecordsDroppedCounts() {
        dc1 store = new dc1(context);
        SQLiteDatabase db = store.a();
        for (int i = 0; i < 3; i++) db.execSQL("INSERT INTO events (payload) VALUES (?)", new Object[]{new byte[]{1}});
        pd guard = new pd(store);
        guard.d(new ArrayList<>(List.of(1L, 2L)));
        guard.d(new ArrayList<>());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        assertEquals(3, DatabaseUtils.longForQuery(db, "SELECT _id FROM events", null));
        HashMap<String, Integer> dropped = new HashMap<>();
        dropped.put("fcm", 3);
        guard.e(dropped);
        guard.e(dropped);
        assertEquals(6, DatabaseUtils.longForQuery(db,
                "SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = 5", new String[]{"fcm"}));
    }

    @Test
    public void cOrdersCodecsThatFitTheFormatFirst() {
        ws0 hevc = new ws0("video/hevc", 2160, false);
        ws0 small = new ws0("video/avc", 480, false);
        ws0 avc = new ws0("video/avc", 1080, false);
        assertEquals(List.of(avc, hevc, small), et0.b(context, new gc0("video/avc", 720, null), List.of(hevc, small, avc)));
        // Dolby Vision falls back to HEVC; protected content needs the secure decoder.
        ws0 secure = new ws0("video/hevc", 2160, true);
        assertEquals(List.of(secure, hevc), et0.b(context, new gc0("video/dolby-vision", 720, new f00()), List.of(hevc, secure)));
    }

    @Test
    public void eReportsStateChangeOnceAndErrorWithMappedCode() {
        x30 player = new x30();
        player.state = 3;
        player.playWhenReady = true;
        pu collector = new pu(player);
        eu0 listener = new eu0(context, Runnable::run);
        collector.c.add(listener);
        collector.a(time, 0, l -> { });
        collector.f();
        collector.a(time, 1, l -> { });
        listener.o = new f30(6000, 0, 4,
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
        assertEquals(5L, context.getSharedPreferences("spillty_push", 0).getLong("dl_r", 0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(7, shadowOf(service.get()).getStopSelfResultId());
    }

    @Test
    public void lCreatesTracedComponentsAndLibraryVersions() {
        kn inner = new kn(od.class, c -> new od("inner", ShadowTrace.getCurrentSections().peek()));
        od traced = (od) new r6(context, inner.d("fire-trace")).a(od.class);
        assertEquals("fire-trace", traced.b);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        kn version = kn.c("fire-android", c -> String.valueOf(c.getApplicationInfo().targetSdkVersion));
        od made = (od) new r6(context, version).a(od.class);
        assertEquals("fire-android", made.a);
        assertEquals(String.valueOf(context.getApplicationInfo().targetSdkVersion), made.b);
    }

    @Test
    public void mDropsDeduplicatedRequestWhenItsTaskCompletes() {
        hc0 requests = new hc0();
        um1 first = new um1();
        um1 running = requests.a("sender", () -> first);
        assertSame(running, requests.a("sender", um1::new));
        first.setResult("token");
        assertFalse(requests.r.containsKey("sender"));
        assertEquals("token", running.getResult());
        assertNotSame(running, requests.a("sender", um1::new));
    }

    @Test
    public void playbackStateIsAValue() {
        PlaybackState state = new PlaybackState(1500, 3000);
        assertEquals(state, new PlaybackState(1500, 3000));
        assertEquals(state.hashCode(), new PlaybackState(1500, 3000).hashCode());
        assertNotEquals(state, new PlaybackState(1500, 3001));
        assertNotEquals(state, "PlaybackState");
        assertEquals("PlaybackState(playPosition=1500, bufferPosition=3000)", state.toString());
    }
}
