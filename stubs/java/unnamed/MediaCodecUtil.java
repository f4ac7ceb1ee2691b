// Stand-in for media player's MediaCodecUtil: alternative MIME types and codec ordering.
package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MediaCodecUtil {
    /** The alternative codec MIME type, or null. */
    public static String getAlternativeCodecMimeType(Format format) {
        // Always HEVC here; the library picks the type by the Dolby Vision profile.
        if ("video/dolby-vision".equals(format.sampleMimeType)) return "video/hevc";
        if ("audio/eac3-joc".equals(format.sampleMimeType)) return "audio/eac3";
        return null;
    }

    /** The codecs, best score for the format first (stable). */
    public static List<CodecInfo> getDecoderInfosSortedByFormatSupport(Context context, Format format, List<CodecInfo> codecs) {
        ScoreProvider scorer = new MethodCallRouter(4, context, format);
        List<CodecInfo> sorted = new ArrayList<>(codecs);
        sorted.sort(Comparator.comparingInt(codec -> -scorer.getScore(codec)));
        return sorted;
    }
}
