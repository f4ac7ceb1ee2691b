// Stand-in for Firebase's ComponentContainer: a context and components, each created once.
package unnamed;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class ComponentContainer {
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Component[] components;

    public ComponentContainer(Context context, Component... components) {
        instances.put(Context.class, context);
        this.components = components;
    }

    /** The instance of a type, or null. */
    public synchronized Object get(Class<?> type) {
        if (instances.containsKey(type)) return instances.get(type);
        for (Component component : components) {
            if (component.providedInterface != type) continue;
            Object instance = component.factory.create(this);
            instances.put(type, instance);
            return instance;
        }
        return null;
    }
}
