// Stand-in for media player's HttpDataSourceException: q the type (1 open).
package unnamed;

import java.io.IOException;

public final class qi0 extends IOException {
    public final int q;

    public qi0(IOException cause, int type) {
        super(cause);
        q = type;
    }
}
