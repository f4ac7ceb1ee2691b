// Stand-in for media player's MediaSourceEventListener.
package unnamed;

public interface MediaSourceEventListener {
    /** onDownstreamFormatChanged */
    void g(int windowIndex, MediaPeriodId periodId, MediaLoadData data);
}
