// Stand-in for media player's Player interface.
package unnamed;

public interface Player {
}
