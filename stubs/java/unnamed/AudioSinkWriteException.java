// Stand-in for media player's AudioSink.WriteException: p the error code.
package unnamed;

public final class AudioSinkWriteException extends Exception {
    public final int p;

    public AudioSinkWriteException(int errorCode) {
        super("AudioTrack write failed: " + errorCode);
        p = errorCode;
    }
}
