// Stand-in for media player's Format: sample MIME type, height (-1 unknown) and DRM data.
package unnamed;

public final class Format {
    public final String sampleMimeType;
    public final int v;
    public final DrmInitData r;

    public Format(String sampleMimeType, int height, DrmInitData drmInitData) {
        this.sampleMimeType = sampleMimeType;
        v = height;
        r = drmInitData;
    }
}
