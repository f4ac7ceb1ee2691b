// Stand-in for media player's Timeline: a duration and a number of windows.
package unnamed;

public final class fo1 {
    public final long a;
    public final int b;

    public fo1(long durationMs, int windowCount) {
        a = durationMs;
        b = windowCount;
    }
}
