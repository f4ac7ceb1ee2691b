// Stand-in for media player's UdpDataSourceException.
package unnamed;

import java.io.IOException;

public final class UdpDataSourceException extends IOException {
    public UdpDataSourceException(Throwable cause) {
        super(cause);
    }
}
