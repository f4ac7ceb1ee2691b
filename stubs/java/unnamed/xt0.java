// Stand-in for media player's MediaLoadData: track type, format and selection reason of a load.
package unnamed;

public final class xt0 {
    public final int r;
    public final gc0 u;
    public final int t;

    public xt0(int trackType, gc0 format, int reason) {
        r = trackType;
        u = format;
        t = reason;
    }
}
