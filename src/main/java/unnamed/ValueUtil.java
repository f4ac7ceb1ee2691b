/*
 * Reads loosely typed values leniently: null and anything that is not a Boolean both yield the
 * given default.
 */
package unnamed;

public final class ValueUtil {
    /** A Boolean gives its value; anything else the default. */
    public static boolean asBoolean(Object value, boolean def) {
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
