// Stand-in for media player's MediaLoadData: track type, format and selection reason of a load.
package unnamed;

public final class MediaLoadData {
    public final int r;
    public final Format trackFormat;
    public final int t;

    public MediaLoadData(int trackType, Format format, int reason) {
        r = trackType;
        trackFormat = format;
        t = reason;
    }
}
