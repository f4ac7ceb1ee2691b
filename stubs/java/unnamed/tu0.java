// Stand-in for media player's MediaSourceEventListener.
package unnamed;

public interface tu0 {
    /** onDownstreamFormatChanged */
    void g(int windowIndex, nu0 periodId, xt0 data);
}
