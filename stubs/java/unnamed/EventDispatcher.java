// Stand-in for media player's MediaSourceEventListener.EventDispatcher: one period's listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;
    public final List<MediaSourceEventListener> listeners = new ArrayList<>();

    public EventDispatcher(int windowIndex, MediaPeriodId periodId) {
        this.windowIndex = windowIndex;
        mediaPeriodId = periodId;
    }

    public void downstreamFormatChanged(MediaLoadData data) {
        // Calls listeners directly; the library posts each to its handler.
        for (MediaSourceEventListener listener : listeners) new MethodCallRouter(3, this, data).accept(listener);
    }
}
