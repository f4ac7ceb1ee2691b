// Stand-in for Firebase components' ComponentFactory: creates a component's instance.
package unnamed;

public interface yo {
    Object l(r6 container);
}
