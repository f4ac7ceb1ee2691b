// Stand-in for media player's DrmSessionException.
package unnamed;

import java.io.IOException;

public final class DrmSessionException extends IOException {
    public DrmSessionException(Throwable cause) {
        super(cause);
    }
}
