// Stand-in for the Kotlin standard library's EmptySet.
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class w10 {
    public static final Set p = Collections.emptySet();
}
