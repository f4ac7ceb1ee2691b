/*
 * Answers the battery percent, first from the last ACTION_BATTERY_CHANGED broadcast and then from
 * BatteryManager's capacity property.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Reads the battery level. */
public final class Battery {
    private Battery() {}

    /** Battery percent from the sticky battery broadcast, else BatteryManager; null when unknown. */
    public static Integer level(Context context) {
        // Registering a null receiver only returns the sticky broadcast; nothing stays registered.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status != null) {
            int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scales to percent and rounds: level 45 of scale 50 gives 90; a missing extra (-1) or
            // a zero scale falls through to BatteryManager.
            if (level >= 0 && scale > 0) return Math.round(level * 100f / scale);
        }
        BatteryManager manager = context.getSystemService(BatteryManager.class);
        int capacity = manager != null ? manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
        // Unsupported reads as 0 (older releases) or Integer.MIN_VALUE.
        return capacity > 0 ? capacity : null;
    }
}
