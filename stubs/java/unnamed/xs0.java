// Stand-in for media player's DecoderInitializationException: s the diagnostic info.
package unnamed;

public final class xs0 extends Exception {
    public final String s;

    public xs0(String diagnosticInfo) {
        super("Decoder init failed: " + diagnosticInfo);
        s = diagnosticInfo;
    }
}
