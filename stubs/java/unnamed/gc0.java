// Stand-in for media player's Format: sample MIME type, height (-1 unknown) and DRM data.
package unnamed;

public final class gc0 {
    public final String n;
    public final int v;
    public final f00 r;

    public gc0(String sampleMimeType, int height, f00 drmInitData) {
        n = sampleMimeType;
        v = height;
        r = drmInitData;
    }
}
