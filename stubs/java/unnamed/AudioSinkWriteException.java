// Stand-in for media player's AudioSink.WriteException: the error code.
package unnamed;

public final class AudioSinkWriteException extends Exception {
    public final int errorCode;

    public AudioSinkWriteException(int errorCode) {
        super("AudioTrack write failed: " + errorCode);
        this.errorCode = errorCode;
    }
}
