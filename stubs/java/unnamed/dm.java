// Stand-in for the Kotlin standard library's Array.asList.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class dm {
    public static List<Object> r0(Object[] array) {
        return Arrays.asList(array);
    }
}
