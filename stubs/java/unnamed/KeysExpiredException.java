// Stand-in for media player's KeysExpiredException.
package unnamed;

public final class KeysExpiredException extends Exception {
}
