package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The launch-intent hook, with AndroidX core's permission helpers folded in (e, f0). */
public final class ActivityHooks {
    /** Keeps the IM_HOME action (home reminder tap, home shortcut) for the extras channel. */
    public static void O(Intent intent) {
        if (intent != null && "ca.melrezo.spillty.IM_HOME".equals(intent.getAction())) {
            AudioBridge.pendingAction = intent.getAction();
        }
    }

    /** checkSelfPermission. */
    public static int e(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** requestPermissions. */
    public static void f0(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
