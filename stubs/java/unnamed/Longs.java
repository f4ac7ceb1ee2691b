// Stand-in for the Kotlin standard library's String.toLongOrNull.
package unnamed;

public final class Longs {
    public static Long parseOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
