/*
 * Stores an incoming intent's IM_HOME action in AudioBridge.pendingAction for the Dart side to
 * collect, and passes permission checks and requests straight to the framework's Context and
 * Activity methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The launch-intent hook, with AndroidX core's permission helpers folded in. */
public final class ActivityHooks {
    /** Keeps the IM_HOME action (home reminder tap, home shortcut) for the extras channel. */
    public static void keepHomeAction(Intent intent) {
        // A null intent or any other action leaves an earlier pending action in place.
        if (intent != null && "ca.melrezo.spillty.IM_HOME".equals(intent.getAction())) {
            AudioBridge.pendingAction = intent.getAction();
        }
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
