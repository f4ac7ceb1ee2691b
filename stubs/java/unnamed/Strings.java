// Stand-in for the Kotlin standard library's String.isBlank.
package unnamed;

public final class Strings {
    public static boolean isBlank(String text) {
        return text.isBlank();
    }
}
