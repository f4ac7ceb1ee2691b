// Stand-in for media player's MediaSourceEventListener.EventDispatcher: one period's listeners.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class i00 {
    public final int a;
    public final nu0 b;
    public final List<tu0> c = new ArrayList<>();

    public i00(int windowIndex, nu0 periodId) {
        a = windowIndex;
        b = periodId;
    }

    /** downstreamFormatChanged */
    public void a(xt0 data) {
        for (tu0 listener : c) new MethodCallRouter(3, this, data).accept(listener);
    }
}
