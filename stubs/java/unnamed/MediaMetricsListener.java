// Stand-in for media analytics' MediaMetricsListener: reports playback as android.media.metrics events.
package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class MediaMetricsListener {
    public final Context a;
    public final Executor executor;
    public final DefaultPlaybackSessionManager c = new DefaultPlaybackSessionManager();
    /** Start time (elapsed realtime). */
    public final long e = SystemClock.elapsedRealtime();
    /** The metrics being built for the current session, or null. */
    public PlaybackMetrics.Builder k;
    public int l, m, n, w, A;
    public ExoPlaybackException o;
    public PendingFormatUpdate p, q, r;
    public Format s, t, u;
    public boolean v, x, B;
    /** What MetricsReport handed to the metrics session, in order. */
    public final List<Object> reported = new ArrayList<>();

    public MediaMetricsListener(Context context, Executor executor) {
        a = context;
        this.executor = executor;
        c.d = this;
    }

    /** canReportPendingFormatUpdate: pending for the current session. */
    public boolean a(PendingFormatUpdate pending) {
        return pending != null && pending.r.equals(c.f);
    }

    /** maybeUpdateMetricsBuilderValues: the period's timeline duration. */
    public void c(Timeline timeline, MediaPeriodId periodId) {
        if (periodId != null) k.setMediaDurationMillis(timeline.a);
    }

    /** onSessionFinished: the metrics built so far go out. */
    public void d(EventTime time, String sessionId) {
        // The session id is ignored here, while the library finishes only its active session.
        if (k == null) return;
        executor.execute(new MetricsReport(this, k.build()));
        k = null;
    }

    /** Reports a track's format change; a null format turns the track off. */
    public void e(int trackType, long time, Format format, int reason) {
        TrackChangeEvent.Builder builder = new TrackChangeEvent.Builder(trackType)
                .setTimeSinceCreatedMillis(time - e).setTrackState(format == null ? 0 : 1);
        if (format != null) {
            // The player's selection reason (1 initial, 2 manual, 3 adaptive) on Android's scale.
            builder.setTrackChangeReason(reason == 1 ? TrackChangeEvent.TRACK_CHANGE_REASON_INITIAL
                    : reason == 2 ? TrackChangeEvent.TRACK_CHANGE_REASON_MANUAL
                    : reason == 3 ? TrackChangeEvent.TRACK_CHANGE_REASON_ADAPTIVE : TrackChangeEvent.TRACK_CHANGE_REASON_OTHER);
            // Only the sample MIME type is set here; the library also reports container type,
            // codecs, bitrate, size, channels and sample rate when known.
            if (format.sampleMimeType != null) builder.setSampleMimeType(format.sampleMimeType);
        }
        executor.execute(new MetricsReport(this, builder.build()));
    }
}
