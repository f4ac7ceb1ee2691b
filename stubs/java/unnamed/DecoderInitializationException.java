// Stand-in for media player's DecoderInitializationException: the diagnostic info.
package unnamed;

public final class DecoderInitializationException extends Exception {
    public final String diagnosticInfo;

    public DecoderInitializationException(String diagnosticInfo) {
        super("Decoder init failed: " + diagnosticInfo);
        this.diagnosticInfo = diagnosticInfo;
    }
}
