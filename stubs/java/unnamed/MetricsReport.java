// Stand-in for media analytics' report task: hands one event to the listener's metrics session.
package unnamed;

public final class MetricsReport implements Runnable {
    private final MediaMetricsListener listener;
    private final Object event;

    public MetricsReport(MediaMetricsListener listener, Object event) {
        this.listener = listener;
        this.event = event;
    }

    /** The kind picks the session's report call in the library; here all events go to one list. */
    public MetricsReport(int kind, MediaMetricsListener listener, Object event) {
        this(listener, event);
    }

    @Override
    public void run() {
        synchronized (listener.reported) {
            listener.reported.add(event);
        }
    }
}
