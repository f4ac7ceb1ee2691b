// Stand-in for media player's ListenerSet.Event: one event handed to a listener.
package unnamed;

public interface bo {
    void a(Object listener);
}
