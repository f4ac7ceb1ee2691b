// Stand-in for the Kotlin standard library's Intrinsics.areEqual.
package unnamed;

import java.util.Objects;

public final class jl0 {
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
