/*
 * Posts a "Home yet?" reminder each time this broadcast arrives. A tap opens MainActivity with the
 * IM_HOME action and clears any activities above an existing instance.
 */
package ca.melrezo.spillty;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;

public final class HomeReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Without a notification manager the broadcast does nothing.
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.prepare();
            nm.createNotificationChannel(NotificationChannels.homeChannel());
        }

        Intent open = new Intent(context, MainActivity.class)
                .setAction("ca.melrezo.spillty.IM_HOME")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes an existing pending intent under request code 4411 with
        // this intent, and FLAG_IMMUTABLE stops the receiver of the tap from changing it.
        PendingIntent tap = PendingIntent.getActivity(context, 4411, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder b = new NotificationBuilder(context, "home_reminder");
        b.notification.icon = R.drawable.ic_logo;
        b.contentTitle = NotificationBuilder.limitLength("Home yet? 🏠");
        b.contentText = NotificationBuilder.limitLength("Tap to let your people know you're home safe.");
        b.contentIntent = tap;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        Notification n = b.build();
        // With the fixed id 4410, a repeat broadcast replaces the earlier reminder. A
        // SecurityException from notify is dropped, so the receiver still returns normally.
        try { nm.notify(4410, n); } catch (SecurityException ignored) {}
    }
}
