// Stand-in for media player's UnsupportedDrmException.
package unnamed;

public final class ls1 extends Exception {
}
