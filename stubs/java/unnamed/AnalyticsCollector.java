// Stand-in for media analytics' AnalyticsCollector: hands player events to analytics listeners.
package unnamed;

import android.util.SparseArray;
import java.util.ArrayList;
import java.util.List;

public final class AnalyticsCollector {
    /** The latest event time of each event flag. */
    public final SparseArray<EventTime> e = new SparseArray<>();
    public final List<MediaMetricsListener> c = new ArrayList<>();
    public final Player d;
    private FlagSet flags = new FlagSet();

    public AnalyticsCollector(Player player) {
        d = player;
    }

    /** sendEvent: keeps the event time and flag, and hands the event to every listener. */
    public void a(EventTime time, int flag, ListenerSetEvent event) {
        e.put(flag, time);
        flags.a.put(flag, true);
        for (MediaMetricsListener listener : c) event.invoke(listener);
    }

    /** onDownstreamFormatChanged (flag 1004). */
    public void b(EventTime time, MediaLoadData data) {
        a(time, 1004, new MethodCallRouter(2, time, data));
    }

    /** Ends the iteration: every listener gets the flags sent since the last one. */
    public void f() {
        FlagSet events = flags;
        flags = new FlagSet();
        for (MediaMetricsListener listener : c) new MethodCallRouter(5, this, d).invoke(listener, events);
    }
}
