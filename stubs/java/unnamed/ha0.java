// Stand-in for the Flutter embedding's FlutterLoader.
package unnamed;

import android.content.Context;

public final class ha0 {
    /** The application info, set by startInitialization. */
    public Object e;

    /** startInitialization */
    public void e(Context context) {
        a8 info = new a8();
        info.r = context.getApplicationInfo().dataDir + "/flutter_assets";
        e = info;
    }

    /** ensureInitializationComplete */
    public void a(Context context, String[] args) {
        if (e == null) throw new IllegalStateException("startInitialization must run first");
    }
}
