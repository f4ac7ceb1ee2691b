/*
 * A plain immutable value: the three strings are stored as given, with no checks, and never change
 * after construction.
 */
package unnamed;

/** A channel id, its shown name and the res/raw sound it plays. */
public final class ChannelSpec {
    public final String id;
    public final String name;
    public final String soundName;

    public ChannelSpec(String id, String name, String soundName) {
        this.id = id;
        this.name = name;
        this.soundName = soundName;
    }
}
