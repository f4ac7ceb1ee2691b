/*
 * An immutable pair; the value may be any object, including null.
 */
package unnamed;

/** One entry for {@link MapUtil#mapOf}. */
public final class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
