// Stand-in for the Flutter embedding's FlutterLoader.
package unnamed;

import android.content.Context;

public final class FlutterLoader {
    /** The application info, set by startInitialization. */
    public Object flutterApplicationInfo;

    public void startInitialization(Context context) {
        FlutterInjector info = new FlutterInjector();
        info.flutterAssetsDir = context.getApplicationInfo().dataDir + "/flutter_assets";
        flutterApplicationInfo = info;
    }

    public void ensureInitializationComplete(Context context, String[] args) {
        // Only checks the call order, while Flutter's loader also waits for and finishes native
        // initialization.
        if (flutterApplicationInfo == null) throw new IllegalStateException("startInitialization must run first");
    }
}
