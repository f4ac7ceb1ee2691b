// Stand-in for media player's MediaPeriodId: a window index and window sequence number.
package unnamed;

public final class MediaPeriodId {
    public final int a;
    public final long d;

    public MediaPeriodId(int windowIndex, long windowSequenceNumber) {
        a = windowIndex;
        d = windowSequenceNumber;
    }
}
