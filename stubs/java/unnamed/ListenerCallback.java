// Stand-in for Play services' listener callback: the client, its listener handle and whether it is active.
package unnamed;

public final class ListenerCallback {
    public ApiClient client;
    public boolean active;
    public ListenerHandle handle;
}
