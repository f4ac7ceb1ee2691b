// Stand-in for media player's MediaSourceEventListener.EventDispatcher: one period's listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {
    public final int a;
    public final MediaPeriodId b;
    public final List<MediaSourceEventListener> c = new ArrayList<>();

    public EventDispatcher(int windowIndex, MediaPeriodId periodId) {
        a = windowIndex;
        b = periodId;
    }

    /** downstreamFormatChanged */
    public void a(MediaLoadData data) {
        for (MediaSourceEventListener listener : c) new MethodCallRouter(3, this, data).accept(listener);
    }
}
