// Stand-in for media player's HttpDataSourceException: its type (1 open).
package unnamed;

import java.io.IOException;

public final class HttpDataSourceException extends IOException {
    public final int type;

    public HttpDataSourceException(IOException cause, int type) {
        super(cause);
        this.type = type;
    }
}
