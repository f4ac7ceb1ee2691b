/*
 * Single-method contract for playing a named raw sound; PushHandler implements it.
 */
package unnamed;

/** Plays one of the app's sounds by its res/raw name. */
public interface SoundPlayer {
    void play(String name);
}
