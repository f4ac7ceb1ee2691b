// Stand-in for media player's UnsupportedDrmException.
package unnamed;

public final class UnsupportedDrmException extends Exception {
}
