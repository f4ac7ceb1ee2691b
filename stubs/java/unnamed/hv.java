// Stand-in for media player's KeysExpiredException.
package unnamed;

public final class hv extends Exception {
}
