// Stand-in for media analytics' PendingFormatUpdate: a format waiting for its session.
package unnamed;

public final class PendingFormatUpdate {
    public final Object format;
    public final int p;
    public final String r;

    public PendingFormatUpdate(Object format, int reason, String sessionId) {
        this.format = format;
        p = reason;
        r = sessionId;
    }
}
