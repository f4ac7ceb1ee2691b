// Stand-in for media analytics' DefaultPlaybackSessionManager: sessions by id and the current one.
package unnamed;

import java.util.HashMap;
import java.util.UUID;

public final class DefaultPlaybackSessionManager {
    public final HashMap<String, SessionDescriptor> c = new HashMap<>();
    public MediaMetricsListener d;
    public Timeline e;
    /** The current session id, or null. */
    public String f;

    /** getSessionForMediaPeriodId: made when new. */
    public synchronized String c(Timeline timeline, MediaPeriodId periodId) {
        for (SessionDescriptor session : c.values()) if (session.c == periodId) return session.a;
        SessionDescriptor session = new SessionDescriptor(UUID.randomUUID().toString(), periodId);
        c.put(session.a, session);
        return session.a;
    }

    /** Ends the current session. */
    public synchronized void a(SessionDescriptor session) {
        session.f = false;
        f = null;
    }

    /** updateCurrentSession: the event's period becomes the current session. */
    public synchronized void d(EventTime time) {
        if (time.d == null) return;
        e(time);
        f = c(time.b, time.d);
        c.get(f).f = true;
    }

    /** updateSessions: the event's period has a created session. */
    public synchronized void e(EventTime time) {
        if (time.d != null) c.get(c(time.b, time.d)).e = true;
    }
}
