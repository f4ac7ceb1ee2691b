// Stand-in for the Flutter embedding's DartExecutor: holds the engine's messenger and runs entrypoints.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class hr {
    public final Object u = new rb0();
    /** The Dart entrypoints run on this executor. */
    public final List<gr> entrypoints = new ArrayList<>();

    /** executeDartEntrypoint */
    public void b(gr entrypoint, Object arguments) {
        entrypoints.add(entrypoint);
    }
}
