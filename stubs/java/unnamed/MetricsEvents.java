// Stand-in for media analytics' builders of android.media.metrics events.
package unnamed;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;

public final class MetricsEvents {
    public static PlaybackErrorEvent.Builder f() {
        return new PlaybackErrorEvent.Builder();
    }

    public static NetworkEvent.Builder b() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackStateEvent.Builder n() {
        return new PlaybackStateEvent.Builder();
    }

    /** Sets the DRM type. */
    public static void r(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
