// Stand-in for media player's MediaCodecDecoderException: the codec error code.
package unnamed;

public final class MediaCodecDecoderException extends Exception {
    public final int errorCode;

    public MediaCodecDecoderException(int errorCode) {
        super("Decoder failed: " + errorCode);
        this.errorCode = errorCode;
    }
}
