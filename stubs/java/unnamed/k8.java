// Stand-in for AndroidX ArrayMap.
package unnamed;

import java.util.HashMap;

public final class k8<K, V> extends HashMap<K, V> {
}
