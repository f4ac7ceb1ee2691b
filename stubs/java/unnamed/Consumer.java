// Stand-in for media player's Consumer: hands one value to a listener.
package unnamed;

public interface Consumer {
    void accept(Object listener);
}
