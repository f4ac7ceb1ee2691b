// Stand-in for media analytics' AnalyticsCollector: hands player events to analytics listeners.
package unnamed;

import android.util.SparseArray;
import java.util.ArrayList;
import java.util.List;

public final class pu {
    /** The latest event time of each event flag. */
    public final SparseArray<t4> e = new SparseArray<>();
    public final List<eu0> c = new ArrayList<>();
    public final k41 d;
    private y70 flags = new y70();

    public pu(k41 player) {
        d = player;
    }

    /** sendEvent: keeps the event time and flag, and hands the event to every listener. */
    public void a(t4 time, int flag, bo event) {
        e.put(flag, time);
        flags.a.put(flag, true);
        for (eu0 listener : c) event.a(listener);
    }

    /** onDownstreamFormatChanged (flag 1004). */
    public void b(t4 time, xt0 data) {
        a(time, 1004, new MethodCallRouter(2, time, data));
    }

    /** Ends the iteration: every listener gets the flags sent since the last one. */
    public void f() {
        y70 events = flags;
        flags = new y70();
        for (eu0 listener : c) new MethodCallRouter(5, this, d).e(listener, events);
    }
}
