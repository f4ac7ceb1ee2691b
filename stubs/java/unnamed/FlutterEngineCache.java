// Stand-in for the Flutter embedding's FlutterEngineCache.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngineCache {
    private static final FlutterEngineCache instance = new FlutterEngineCache();
    public final Map<String, Object> a = new HashMap<>();

    public static FlutterEngineCache a() {
        return instance;
    }

    public void b(String id, FlutterEngine engine) {
        a.put(id, engine);
    }
}
