// Stand-in for media player's MediaCodecInfo: a decoder's MIME type, largest height, secure flag.
package unnamed;

import android.content.Context;

public final class CodecInfo {
    public final String b;
    public final int e;
    public final boolean f;

    public CodecInfo(String mimeType, int maxHeight, boolean secure) {
        b = mimeType;
        e = maxHeight;
        f = secure;
    }

    /** isFormatSupported: the format's height fits. */
    public boolean c(Context context, Format format, boolean fallback) {
        // Only the height is checked, while the media library also checks codecs, profile and
        // size.
        return format.v <= e;
    }

    /** Protected content needs a secure decoder. */
    public boolean d(Format format) {
        return format.r == null || f;
    }
}
