// Stand-in for media player's Tracks.Group: a track group and which of its tracks are selected.
package unnamed;

public final class yp1 {
    /** TrackGroup: c the track type, d the formats. */
    public static final class TrackGroup {
        public final int c;
        public final gc0[] d;

        TrackGroup(int type, gc0[] formats) {
            c = type;
            d = formats;
        }
    }

    public final int a;
    public final TrackGroup b;
    public final boolean[] e;

    public yp1(int trackType, gc0[] formats, boolean[] selected) {
        a = formats.length;
        b = new TrackGroup(trackType, formats);
        e = selected;
    }
}
