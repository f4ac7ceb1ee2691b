// Stand-in for the Flutter embedding's FlutterFragment (whether the host injects the engine).
package unnamed;

public final class FlutterFragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        public boolean isFlutterEngineFromHost;
    }
}
