// Stand-in for media player's ListenerSet.Event: one event handed to a listener.
package unnamed;

public interface ListenerSetEvent {
    void invoke(Object listener);
}
