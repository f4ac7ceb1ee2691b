// Stand-in for the Flutter embedding's FlutterEngine.
package unnamed;

import android.content.Context;

public final class FlutterEngine {
    public final Context context;
    public final DartExecutor c = new DartExecutor();
    public boolean destroyed;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    /** destroy */
    public void a() {
        destroyed = true;
        ((BinaryMessenger) c.u).handlers.clear();
    }
}
