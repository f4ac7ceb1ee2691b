// Stand-in for media player's AudioSink.InitializationException.
package unnamed;

public final class va extends Exception {
}
