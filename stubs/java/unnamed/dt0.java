// Stand-in for media player's ListenerSet.IterationFinishedEvent: the events of one iteration.
package unnamed;

public interface dt0 {
    void e(Object listener, y70 events);
}
