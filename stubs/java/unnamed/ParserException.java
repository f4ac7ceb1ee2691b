// Stand-in for media player's ParserException.
package unnamed;

import java.io.IOException;

public final class ParserException extends IOException {
}
