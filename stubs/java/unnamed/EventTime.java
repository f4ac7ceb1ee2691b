// Stand-in for media analytics' EventTime: the timeline and media period of an event.
package unnamed;

public final class EventTime {
    public final Timeline b;
    public final MediaPeriodId d;

    public EventTime(Timeline timeline, MediaPeriodId periodId) {
        b = timeline;
        d = periodId;
    }
}
