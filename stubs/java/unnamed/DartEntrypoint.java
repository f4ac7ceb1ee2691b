// Stand-in for the Flutter embedding's DartEntrypoint: the bundle path and the Dart function to run.
package unnamed;

public final class DartEntrypoint {
    public final String bundlePath;
    public final String function;

    public DartEntrypoint(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.function = function;
    }
}
