// Stand-in for media analytics' DefaultPlaybackSessionManager: sessions by id and the current one.
package unnamed;

import java.util.HashMap;
import java.util.UUID;

public final class qw {
    public final HashMap<String, pw> c = new HashMap<>();
    public eu0 d;
    public fo1 e;
    /** The current session id, or null. */
    public String f;

    /** getSessionForMediaPeriodId: made when new. */
    public synchronized String c(fo1 timeline, nu0 periodId) {
        for (pw session : c.values()) if (session.c == periodId) return session.a;
        pw session = new pw(UUID.randomUUID().toString(), periodId);
        c.put(session.a, session);
        return session.a;
    }

    /** Ends the current session. */
    public synchronized void a(pw session) {
        session.f = false;
        f = null;
    }

    /** updateCurrentSession: the event's period becomes the current session. */
    public synchronized void d(t4 time) {
        if (time.d == null) return;
        e(time);
        f = c(time.b, time.d);
        c.get(f).f = true;
    }

    /** updateSessions: the event's period has a created session. */
    public synchronized void e(t4 time) {
        if (time.d != null) c.get(c(time.b, time.d)).e = true;
    }
}
