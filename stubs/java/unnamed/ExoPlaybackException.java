// Stand-in for media player's ExoPlaybackException: p error code, r type (1 renderer), v renderer format support.
package unnamed;

public final class ExoPlaybackException extends Exception {
    public final int p;
    public final int r;
    public final int v;

    public ExoPlaybackException(int errorCode, int type, int rendererSupport, Throwable cause) {
        super("Playback error " + errorCode, cause);
        p = errorCode;
        r = type;
        v = rendererSupport;
    }
}
