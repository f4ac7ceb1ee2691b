// Stand-in for the Flutter embedding's FlutterInjector (its loader) and, as the loader's
// application info, the bundle path.
package unnamed;

public final class FlutterInjector {
    private static FlutterInjector instance;
    public Object flutterLoader;
    public Object flutterAssetsDir;

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
            instance.flutterLoader = new FlutterLoader();
        }
        return instance;
    }
}
