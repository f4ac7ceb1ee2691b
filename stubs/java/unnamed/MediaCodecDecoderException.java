// Stand-in for media player's MediaCodecDecoderException: p the codec error code.
package unnamed;

public final class MediaCodecDecoderException extends Exception {
    public final int p;

    public MediaCodecDecoderException(int errorCode) {
        super("Decoder failed: " + errorCode);
        p = errorCode;
    }
}
