// Stand-in for the Flutter embedding's FlutterInjector (q: the loader) and, as the loader's
// application info, the bundle path (r).
package unnamed;

public final class a8 {
    private static a8 instance;
    public Object q;
    public Object r;

    public static synchronized a8 r() {
        if (instance == null) {
            instance = new a8();
            instance.q = new ha0();
        }
        return instance;
    }
}
