// Stand-in for media player's ExoPlaybackException: error code, type (1 renderer), renderer format support.
package unnamed;

public final class ExoPlaybackException extends Exception {
    public final int errorCode;
    public final int type;
    public final int rendererFormatSupport;

    public ExoPlaybackException(int errorCode, int type, int rendererSupport, Throwable cause) {
        super("Playback error " + errorCode, cause);
        this.errorCode = errorCode;
        this.type = type;
        rendererFormatSupport = rendererSupport;
    }
}
