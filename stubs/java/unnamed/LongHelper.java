// Stand-in for the Kotlin runtime's long helpers used by data classes (compare, Long.hashCode).
package unnamed;

public final class LongHelper {
    public static boolean equal(long a, long b) {
        return a == b;
    }

    public static int hash(long value) {
        return Long.hashCode(value);
    }
}
