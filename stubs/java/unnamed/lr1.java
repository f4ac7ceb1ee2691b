// Stand-in for media player's UdpDataSourceException.
package unnamed;

import java.io.IOException;

public final class lr1 extends IOException {
    public lr1(Throwable cause) {
        super(cause);
    }
}
