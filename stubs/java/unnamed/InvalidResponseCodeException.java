// Stand-in for media player's InvalidResponseCodeException: r the HTTP response code.
package unnamed;

import java.io.IOException;

public final class InvalidResponseCodeException extends IOException {
    public final int r;

    public InvalidResponseCodeException(int responseCode) {
        super("Response code: " + responseCode);
        r = responseCode;
    }
}
