// Stand-in for the media library's Assertions.checkIndex.
package unnamed;

public final class Assertions {
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException();
    }
}
