// Stand-in for media player's MediaPeriodId: a window index and window sequence number.
package unnamed;

public final class nu0 {
    public final int a;
    public final long d;

    public nu0(int windowIndex, long windowSequenceNumber) {
        a = windowIndex;
        d = windowSequenceNumber;
    }
}
