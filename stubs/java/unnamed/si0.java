// Stand-in for media player's InvalidResponseCodeException: r the HTTP response code.
package unnamed;

import java.io.IOException;

public final class si0 extends IOException {
    public final int r;

    public si0(int responseCode) {
        super("Response code: " + responseCode);
        r = responseCode;
    }
}
