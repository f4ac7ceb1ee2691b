// Stand-in for Firebase's Component: the type it provides and its factory.
package unnamed;

public final class Component {
    public final Class<?> providedInterface;
    public final ComponentFactory factory;

    public Component(Class<?> type, ComponentFactory factory) {
        providedInterface = type;
        this.factory = factory;
    }

    /** LibraryVersionComponent.fromContext */
    public static Component fromContext(String name, VersionExtractor extractor) {
        return new Component(LibraryVersion.class, new MethodCallRouter(extractor, name, 1));
    }

    /** The same component, created inside a trace section of that name. */
    public Component withTraceSection(String traceName) {
        return new Component(providedInterface, new MethodCallRouter(this, traceName, 0));
    }
}
