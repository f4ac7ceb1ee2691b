// Stand-in for media analytics' EventTime: the timeline and media period of an event.
package unnamed;

public final class t4 {
    public final fo1 b;
    public final nu0 d;

    public t4(fo1 timeline, nu0 periodId) {
        b = timeline;
        d = periodId;
    }
}
