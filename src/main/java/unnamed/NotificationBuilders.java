/*
 * Creates Notification.Builder instances tied to a channel id, with "messages" as the default, and
 * looks that channel up. On API 26 and later, a notification posted to a channel id that was never
 * created is not shown.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Notification builders on the app's channels. */
public final class NotificationBuilders {

    private NotificationBuilders() {}

    public static Notification.Builder newBuilder(Context ctx, String channelId) {
        // The Notification.Builder(Context, String) constructor exists only from API 26.
        return new Notification.Builder(ctx, channelId);
    }

    public static Notification.Builder newDefaultBuilder(Context ctx) {
        return newBuilder(ctx, "messages");
    }

    // The "messages" channel, or null when it was not created yet.
    public static NotificationChannel findDefaultChannel(NotificationManager nm) {
        return nm.getNotificationChannel("messages");
    }

    // A ringing call is shown with high priority (heads-up below API 26).
    @SuppressWarnings("deprecation")
    public static Notification.Builder applyCallOptions(Notification.Builder b) {
        return b.setPriority(Notification.PRIORITY_HIGH);
    }
}
