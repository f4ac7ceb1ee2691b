// Stand-in for media player's Util: the DRM error-code helpers.
package unnamed;

import static android.media.MediaDrm.ErrorCodes.*;

public final class Util {
    /** The trailing number ("..._neg_N" is -N), else 0. */
    public static int getErrorCodeFromPlatformDiagnosticsInfo(String info) {
        if (info == null) return 0;
        String[] parts = info.split("_");
        if (parts.length < 2) return 0;
        try {
            int code = Integer.parseInt(parts[parts.length - 1]);
            return parts.length >= 3 && "neg".equals(parts[parts.length - 2]) ? -code : code;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 6002 provisioning, 6003 content, 6004 license, 6005 disallowed, 6006 other. */
    public static int getErrorCodeForMediaDrmErrorCode(int code) {
        switch (code) {
            case ERROR_PROVISIONING_CERTIFICATE, ERROR_PROVISIONING_CONFIG, ERROR_PROVISIONING_PARSE,
                    ERROR_PROVISIONING_REQUEST_REJECTED, ERROR_PROVISIONING_RETRY:
                return 6002;
            case ERROR_FRAME_TOO_LARGE, ERROR_INIT_DATA, ERROR_ZERO_SUBSAMPLES:
                return 6003;
            case ERROR_CERTIFICATE_MALFORMED, ERROR_LICENSE_PARSE, ERROR_LICENSE_POLICY, ERROR_LICENSE_RELEASE,
                    ERROR_LICENSE_REQUEST_REJECTED, ERROR_LICENSE_RESTORE, ERROR_LICENSE_STATE:
                return 6004;
            case ERROR_INSUFFICIENT_OUTPUT_PROTECTION, ERROR_INSUFFICIENT_SECURITY, ERROR_UNSUPPORTED_OPERATION:
                return 6005;
            default:
                return 6006;
        }
    }
}
