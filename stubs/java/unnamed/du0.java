// Stand-in for media analytics' report task: hands one event to the listener's metrics session.
package unnamed;

public final class du0 implements Runnable {
    private final eu0 listener;
    private final Object event;

    public du0(eu0 listener, Object event) {
        this.listener = listener;
        this.event = event;
    }

    /** The kind picks the session's report call in the library; here all events go to one list. */
    public du0(int kind, eu0 listener, Object event) {
        this(listener, event);
    }

    @Override
    public void run() {
        synchronized (listener.reported) {
            listener.reported.add(event);
        }
    }
}
