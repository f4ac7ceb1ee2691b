// Stand-in for AndroidX core's NotificationCompat.Builder: fields as the app sets them, built by android.app.Notification.Builder.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    // Callers set its icon; setFlag keeps its flags.
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public int foregroundServiceBehavior;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Texts longer than 5120 chars are cut.
    public static CharSequence limitLength(CharSequence cs) {
        return cs != null && cs.length() > 5120 ? cs.subSequence(0, 5120) : cs;
    }

    public void setFlag(int flag, boolean on) {
        if (on) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    @SuppressWarnings("deprecation") // notification.icon
    public Notification build() {
        // Title and text go in uncut here, while NotificationCompat's setters cut them to 5120
        // chars.
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent);
        for (NotificationAction a : actions) {
            Icon icon = a.icon == 0 ? null : Icon.createWithResource(context, a.icon);
            b.addAction(new Notification.Action.Builder(icon, a.title, a.actionIntent).build());
        }
        if (Build.VERSION.SDK_INT >= 31) b.setForegroundServiceBehavior(foregroundServiceBehavior);
        Notification n = b.build();
        n.flags |= notification.flags;
        return n;
    }
}
