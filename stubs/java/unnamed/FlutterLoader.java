// Stand-in for the Flutter embedding's FlutterLoader.
package unnamed;

import android.content.Context;

public final class FlutterLoader {
    /** The application info, set by startInitialization. */
    public Object e;

    /** startInitialization */
    public void e(Context context) {
        FlutterInjector info = new FlutterInjector();
        info.r = context.getApplicationInfo().dataDir + "/flutter_assets";
        e = info;
    }

    /** ensureInitializationComplete */
    public void a(Context context, String[] args) {
        if (e == null) throw new IllegalStateException("startInitialization must run first");
    }
}
