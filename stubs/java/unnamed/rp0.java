// Stand-in for media player's Consumer: hands one value to a listener.
package unnamed;

public interface rp0 {
    void accept(Object listener);
}
