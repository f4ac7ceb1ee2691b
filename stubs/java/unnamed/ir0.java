// Stand-in for the event store's LogEventDropped.Reason: a the stored reason number.
package unnamed;

public enum ir0 {
    INVALID_PAYLOD(5);

    public final int a;

    ir0(int number) {
        a = number;
    }
}
