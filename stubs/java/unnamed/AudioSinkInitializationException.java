// Stand-in for media player's AudioSink.InitializationException.
package unnamed;

public final class AudioSinkInitializationException extends Exception {
}
