// Stand-in for the Flutter embedding's FlutterFragment (m0.g: the engine is injected by the host).
package unnamed;

public final class FlutterFragment {
    public final Delegate m0 = new Delegate();

    public static final class Delegate {
        public boolean g;
    }
}
