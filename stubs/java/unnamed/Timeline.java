// Stand-in for media player's Timeline: a duration and a number of windows.
package unnamed;

public final class Timeline {
    public final long a;
    public final int b;

    public Timeline(long durationMs, int windowCount) {
        a = durationMs;
        b = windowCount;
    }
}
