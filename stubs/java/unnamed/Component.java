// Stand-in for Firebase's Component: the type it provides and f its factory.
package unnamed;

public final class Component {
    public final Class<?> a;
    public final ComponentFactory f;

    public Component(Class<?> type, ComponentFactory factory) {
        a = type;
        f = factory;
    }

    /** LibraryVersionComponent.fromContext */
    public static Component c(String name, VersionExtractor extractor) {
        return new Component(LibraryVersion.class, new MethodCallRouter(extractor, name, 1));
    }

    /** The same component, created inside a trace section of that name. */
    public Component d(String traceName) {
        return new Component(a, new MethodCallRouter(this, traceName, 0));
    }
}
