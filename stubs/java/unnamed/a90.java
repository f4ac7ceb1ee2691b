// Stand-in for the Flutter embedding's FlutterEngineCache.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class a90 {
    private static final a90 instance = new a90();
    public final Map<String, Object> a = new HashMap<>();

    public static a90 a() {
        return instance;
    }

    public void b(String id, t80 engine) {
        a.put(id, engine);
    }
}
