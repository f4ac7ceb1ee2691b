// Stand-in for two outside helpers folded together: Flutter's generated plugin registrant (V) and
// Kotlin's coerceIn (k).
package unnamed;

public final class hh {
    /** Registers the Dart plugins' native halves; none of them is part of this build. */
    public static void V(t80 engine) {
    }

    public static int k(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
