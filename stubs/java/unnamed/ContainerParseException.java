// Stand-in for media player's manifest/container parse failure.
package unnamed;

import java.io.IOException;

public final class ContainerParseException extends IOException {
}
