// Stand-in for the Flutter embedding's FlutterInjector (q: the loader) and, as the loader's
// application info, the bundle path (r).
package unnamed;

public final class FlutterInjector {
    private static FlutterInjector instance;
    public Object q;
    public Object r;

    public static synchronized FlutterInjector r() {
        if (instance == null) {
            instance = new FlutterInjector();
            instance.q = new FlutterLoader();
        }
        return instance;
    }
}
