// Stand-in for media analytics' SessionDescriptor: one playback session of a media period.
package unnamed;

public final class SessionDescriptor {
    public final String a;
    public final MediaPeriodId c;
    /** e: created, f: active. */
    public boolean e, f;

    public SessionDescriptor(String id, MediaPeriodId periodId) {
        a = id;
        c = periodId;
    }

    /** isFinishedAtEventTime: the event is in a later window. */
    public boolean a(EventTime time) {
        // A null period gives false here; the library then compares window indexes.
        return time.d != null && time.d.d > c.d;
    }

    /** tryResolvingToNewTimeline: the session's window still exists. */
    public boolean b(Timeline previous, Timeline timeline) {
        return timeline != null && c.a < timeline.b;
    }
}
