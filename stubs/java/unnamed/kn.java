// Stand-in for Firebase's Component: the type it provides and f its factory.
package unnamed;

public final class kn {
    public final Class<?> a;
    public final yo f;

    public kn(Class<?> type, yo factory) {
        a = type;
        f = factory;
    }

    /** LibraryVersionComponent.fromContext */
    public static kn c(String name, bo0 extractor) {
        return new kn(od.class, new MethodCallRouter(extractor, name, 1));
    }

    /** The same component, created inside a trace section of that name. */
    public kn d(String traceName) {
        return new kn(a, new MethodCallRouter(this, traceName, 0));
    }
}
