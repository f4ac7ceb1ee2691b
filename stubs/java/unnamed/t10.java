// Stand-in for the Kotlin standard library's EmptyList.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class t10 {
    public static final List p = Collections.emptyList();
}
