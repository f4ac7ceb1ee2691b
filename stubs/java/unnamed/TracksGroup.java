// Stand-in for media player's Tracks.Group: a track group and which of its tracks are selected.
package unnamed;

public final class TracksGroup {
    /** TrackGroup: c the track type, d the formats. */
    public static final class TrackGroup {
        public final int c;
        public final Format[] d;

        TrackGroup(int type, Format[] formats) {
            c = type;
            d = formats;
        }
    }

    public final int a;
    public final TrackGroup b;
    public final boolean[] e;

    public TracksGroup(int trackType, Format[] formats, boolean[] selected) {
        a = formats.length;
        b = new TrackGroup(trackType, formats);
        // Lengths go unchecked; the library requires selected to match the formats.
        e = selected;
    }
}
