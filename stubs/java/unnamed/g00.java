// Stand-in for media player's DrmSessionException.
package unnamed;

import java.io.IOException;

public final class g00 extends IOException {
    public g00(Throwable cause) {
        super(cause);
    }
}
