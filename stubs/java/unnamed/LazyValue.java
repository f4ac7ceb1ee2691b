// Stand-in for Kotlin's lazy: the factory's value, created on first use.
package unnamed;

import java.util.function.Supplier;

public final class LazyValue {
    private Supplier<?> factory;
    private Object value;

    public LazyValue(Supplier<?> factory) {
        this.factory = factory;
    }

    public synchronized Object getValue() {
        if (factory != null) {
            value = factory.get();
            factory = null;
        }
        return value;
    }
}
