/*
 * Builds the intents, PendingIntents, notification ids and avatar bitmaps the notifications use.
 * Ids and colours come from hashes of room and name strings, so the same input always gives the
 * same value.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Icon;

import ca.melrezo.spillty.MainActivity;
import ca.melrezo.spillty.NotifyActionReceiver;

/** Intents, ids and avatars of the app's notifications. */
public final class NotificationIntents {

    private NotificationIntents() {}

    // Opens MainActivity as an incoming call; handleIncomingCall reads both extras.
    public static Intent callIntent(Context ctx, String action) {
        return new Intent(ctx, MainActivity.class)
                .putExtra("incoming_call", true)
                .putExtra("call_action", action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // Mutable, so that the reply's RemoteInput can add its text when the action is sent.
    public static PendingIntent actionIntent(Context ctx, String room, String action) {
        Intent i = new Intent(ctx, NotifyActionReceiver.class).setAction(action).putExtra("room", room);
        // The request code is the hash of action and room, so each action of each room gets its
        // own PendingIntent, and UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getBroadcast(ctx, (action + ":" + room).hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    // From 10000 up: never one of the fixed ids (1, 4242, 4243, 4410, 7440, 7442) nor request codes.
    public static int notificationId(String room) {
        // The mask drops the sign bit and keeps the value below 2^30, so adding 10000 never
        // overflows; a hash of -5 gives 1073741819 + 10000.
        return 10000 + (room.hashCode() & 0x3fffffff);
    }

    // A round avatar in a colour of the name, with its initial.
    public static Icon avatarIcon(String name) {
        String initial = name == null || name.isEmpty() ? "?"
                : new String(Character.toChars(Character.toUpperCase(name.codePointAt(0))));
        Bitmap bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // floorMod folds the hash into 0 to 359, even for negative hashes; a null name is hashed
        // as the string "null".
        paint.setColor(Color.HSVToColor(new float[]{Math.floorMod(String.valueOf(name).hashCode(), 360), 0.5f, 0.8f}));
        canvas.drawCircle(48, 48, 48, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting the mean of ascent and descent from 48 puts the
        // middle of the glyphs on the circle's centre.
        canvas.drawText(initial, 48, 48 - (paint.ascent() + paint.descent()) / 2, paint);
        return Icon.createWithBitmap(bmp);
    }
}
