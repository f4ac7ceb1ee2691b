// Stand-in for media player's ListenerSet.IterationFinishedEvent: the events of one iteration.
package unnamed;

public interface IterationFinishedEvent {
    void invoke(Object listener, FlagSet events);
}
