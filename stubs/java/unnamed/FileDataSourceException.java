// Stand-in for media player's FileDataSourceException.
package unnamed;

import java.io.IOException;

public final class FileDataSourceException extends IOException {
    public FileDataSourceException(Throwable cause) {
        super(cause);
    }
}
