// Stand-in for media analytics' PendingFormatUpdate: a format waiting for its session.
package unnamed;

public final class av {
    public final Object q;
    public final int p;
    public final String r;

    public av(Object format, int reason, String sessionId) {
        q = format;
        p = reason;
        r = sessionId;
    }
}
