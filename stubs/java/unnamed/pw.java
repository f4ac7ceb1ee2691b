// Stand-in for media analytics' SessionDescriptor: one playback session of a media period.
package unnamed;

public final class pw {
    public final String a;
    public final nu0 c;
    /** e: created, f: active. */
    public boolean e, f;

    public pw(String id, nu0 periodId) {
        a = id;
        c = periodId;
    }

    /** isFinishedAtEventTime: the event is in a later window. */
    public boolean a(t4 time) {
        return time.d != null && time.d.d > c.d;
    }

    /** tryResolvingToNewTimeline: the session's window still exists. */
    public boolean b(fo1 previous, fo1 timeline) {
        return timeline != null && c.a < timeline.b;
    }
}
