// Stand-in for Firebase components' ComponentFactory: creates a component's instance.
package unnamed;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
