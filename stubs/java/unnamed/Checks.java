// Stand-in for Play services' Preconditions.
package unnamed;

public final class Checks {
    public static void check(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    /**
     * Returns nothing; Preconditions.checkNotNull returns the value.
     */
    public static void notNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
