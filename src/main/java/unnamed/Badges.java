/*
 * Broadcasts the badge-count intent carrying this package and MainActivity's class name; the
 * broadcast is sent whether or not any launcher handles it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import ca.melrezo.spillty.MainActivity;

/** The launcher badge count, sent as the badge-count broadcast that launchers listen for. */
public final class Badges {

    private Badges() {}

    public static void setCount(Context ctx, int count) {
        ctx.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", ctx.getPackageName())
                .putExtra("badge_count_class_name", MainActivity.class.getName()));
    }
}
