// Stand-in for Play services' ListenerHolder.ListenerKey: a listener and its type name.
package unnamed;

public final class ListenerId {
    public final Object listener;
    public final String name;

    public ListenerId(Object listener, String name) {
        this.listener = listener;
        this.name = name;
    }
}
