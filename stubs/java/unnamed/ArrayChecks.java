// Stand-in for the Kotlin standard library's copyOfRange bounds check.
package unnamed;

public final class ArrayChecks {
    public static void checkToIndex(int toIndex, int size) {
        if (toIndex > size) throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }
}
