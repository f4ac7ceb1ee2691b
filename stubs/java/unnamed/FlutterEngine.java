// Stand-in for the Flutter embedding's FlutterEngine.
package unnamed;

import android.content.Context;

public final class FlutterEngine {
    public final Context context;
    public final DartExecutor dartExecutor = new DartExecutor();
    public boolean destroyed;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    /**
     * Clears handlers only; Flutter's destroy also frees native resources.
     */
    public void destroy() {
        destroyed = true;
        ((BinaryMessenger) dartExecutor.binaryMessenger).handlers.clear();
    }
}
