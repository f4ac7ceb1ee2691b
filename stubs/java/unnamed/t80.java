// Stand-in for the Flutter embedding's FlutterEngine.
package unnamed;

import android.content.Context;

public final class t80 {
    public final Context context;
    public final hr c = new hr();
    public boolean destroyed;

    public t80(Context context) {
        this.context = context;
    }

    /** destroy */
    public void a() {
        destroyed = true;
        ((rb0) c.u).handlers.clear();
    }
}
