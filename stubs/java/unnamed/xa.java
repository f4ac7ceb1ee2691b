// Stand-in for media player's AudioSink.WriteException: p the error code.
package unnamed;

public final class xa extends Exception {
    public final int p;

    public xa(int errorCode) {
        super("AudioTrack write failed: " + errorCode);
        p = errorCode;
    }
}
