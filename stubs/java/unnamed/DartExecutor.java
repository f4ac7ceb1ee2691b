// Stand-in for the Flutter embedding's DartExecutor: holds the engine's messenger and runs entrypoints.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DartExecutor {
    public final Object binaryMessenger = new BinaryMessenger();
    /** The Dart entrypoints run on this executor. */
    public final List<DartEntrypoint> entrypoints = new ArrayList<>();

    public void executeDartEntrypoint(DartEntrypoint entrypoint, Object arguments) {
        // Only records the entrypoint, while Flutter's executor starts running the Dart code.
        entrypoints.add(entrypoint);
    }
}
