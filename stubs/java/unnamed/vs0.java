// Stand-in for media player's MediaCodecDecoderException: p the codec error code.
package unnamed;

public final class vs0 extends Exception {
    public final int p;

    public vs0(int errorCode) {
        super("Decoder failed: " + errorCode);
        p = errorCode;
    }
}
