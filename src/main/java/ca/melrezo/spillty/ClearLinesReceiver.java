/*
 * Runs when a room's message notification is dismissed and deletes that room's stored lines from
 * the same preferences file LineStore reads, so the room's next notification starts with no
 * earlier lines.
 */
package ca.melrezo.spillty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The delete intent of a room's message notification: forgets that room's stored lines. */
public final class ClearLinesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String room = intent.getStringExtra("room");
        if (room == null) return;
        context.getSharedPreferences("spillty_push", Context.MODE_PRIVATE)
                .edit().remove("lines_" + room).apply();
    }
}
