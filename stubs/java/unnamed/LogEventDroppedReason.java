// Stand-in for the event store's LogEventDropped.Reason: a the stored reason number.
package unnamed;

public enum LogEventDroppedReason {
    INVALID_PAYLOD(5);

    public final int a;

    LogEventDroppedReason(int number) {
        a = number;
    }
}
