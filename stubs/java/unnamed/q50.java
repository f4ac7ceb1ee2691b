// Stand-in for media player's FileDataSourceException.
package unnamed;

import java.io.IOException;

public final class q50 extends IOException {
    public q50(Throwable cause) {
        super(cause);
    }
}
