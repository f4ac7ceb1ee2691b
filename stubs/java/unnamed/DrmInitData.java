// Stand-in for media player's DrmInitData: the DRM scheme entries of a format.
package unnamed;

import java.util.UUID;

public final class DrmInitData {
    /** SchemeData: q the scheme's UUID. */
    public static final class SchemeData {
        public final UUID q;

        public SchemeData(UUID uuid) {
            q = uuid;
        }
    }

    public final SchemeData[] p;
    public final int s;

    public DrmInitData(SchemeData... schemes) {
        p = schemes;
        s = schemes.length;
    }
}
