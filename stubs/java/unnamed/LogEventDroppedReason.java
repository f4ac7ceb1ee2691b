// Stand-in for the event store's LogEventDropped.Reason and its stored number.
package unnamed;

public enum LogEventDroppedReason {
    INVALID_PAYLOD(5);

    public final int number;

    LogEventDroppedReason(int number) {
        this.number = number;
    }
}
