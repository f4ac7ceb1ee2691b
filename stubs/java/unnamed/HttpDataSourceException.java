// Stand-in for media player's HttpDataSourceException: q the type (1 open).
package unnamed;

import java.io.IOException;

public final class HttpDataSourceException extends IOException {
    public final int q;

    public HttpDataSourceException(IOException cause, int type) {
        super(cause);
        q = type;
    }
}
