// Stand-in for the Flutter embedding's FlutterEngineCache.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();
    public final Map<String, Object> cachedEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return instance;
    }

    /**
     * Stores null engines; Flutter's put removes the id.
     */
    public void put(String id, FlutterEngine engine) {
        cachedEngines.put(id, engine);
    }
}
