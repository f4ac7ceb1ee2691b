/*
 * Activity-level helpers for a call screen: showOverLockscreen lets the activity appear above the
 * keyguard and turn the screen on, and dismissKeyguard asks the system to unlock.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;

/** Lets an incoming call's screen show over the lock screen (API 27+). */
public final class CallScreenHelper {

    private CallScreenHelper() {}

    public static void showOverLockscreen(Activity activity) {
        activity.setShowWhenLocked(true);
        activity.setTurnScreenOn(true);
    }

    // An empty callback: Robolectric's keyguard, unlike Android's, does not accept null.
    public static void dismissKeyguard(Activity activity) {
        KeyguardManager km = activity.getSystemService(KeyguardManager.class);
        // Without a KeyguardManager service nothing happens.
        if (km != null) km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {});
    }
}
