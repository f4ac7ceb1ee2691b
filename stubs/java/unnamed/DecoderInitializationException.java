// Stand-in for media player's DecoderInitializationException: s the diagnostic info.
package unnamed;

public final class DecoderInitializationException extends Exception {
    public final String s;

    public DecoderInitializationException(String diagnosticInfo) {
        super("Decoder init failed: " + diagnosticInfo);
        s = diagnosticInfo;
    }
}
