/*
 * Factories for each NotificationChannel the app uses, plus setters that each change one option on
 * a channel; nothing here registers a channel. The factories map to ids as follows:
 * newMessagesChannel "messages_soft", newSoundChannel "messages_ring", newRingChannel
 * "messages_alarm", newPushChannel "calls". Options must be applied before a channel is created on
 * the NotificationManager, because the system keeps the first settings of an existing id.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;

/** The app's notification channels (API 26+), their option setters and the picture-in-picture helpers. */
public final class NotificationChannels {

    private NotificationChannels() {}

    // Channels need no setup beyond creating them.
    public static void prepare() {}

    public static NotificationChannel newDefaultChannel() {
        // IMPORTANCE_DEFAULT plays a sound but does not pop up as a heads-up banner.
        return new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel newMessagesChannel() {
        return new NotificationChannel("messages_soft", "Messages (soft)", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel newSoundChannel() {
        // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up banners.
        return new NotificationChannel("messages_ring", "Messages (ring)", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel newRingChannel() {
        return new NotificationChannel("messages_alarm", "Messages (alarm)", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel newPushChannel() {
        return new NotificationChannel("calls", "Calls", NotificationManager.IMPORTANCE_HIGH);
    }

    // Call channels ring with high importance; the other named channels are plain message channels.
    public static NotificationChannel newNamedChannel(String id, String name) {
        // This is a substring test on the id, so both "calls" and "video_call" get high
        // importance.
        return new NotificationChannel(id, name, id.contains("call")
                ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel locationChannel() {
        // Low importance shows the ongoing location notice without sound.
        return new NotificationChannel("location_sharing", "Location sharing", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel homeChannel() {
        return new NotificationChannel("home_reminder", "Home reminder", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setDefaultOptions(NotificationChannel ch) {
        ch.enableLights(true);
    }

    // Lock screens show that a notification exists, not its content.
    public static void applyCommonOptions(NotificationChannel ch) {
        ch.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void setMessagesImportance(NotificationChannel ch) {
        // Resets importance to default; like the other setters, it only counts before the channel
        // is created.
        ch.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setMessagesBadge(NotificationChannel ch) {
        ch.setShowBadge(true);
    }

    public static void setVibration(NotificationChannel ch) {
        ch.enableVibration(true);
    }

    public static void setSoundOptions(NotificationChannel ch) {
        ch.enableVibration(true);
    }

    public static void setRingOptions(NotificationChannel ch) {
        // Lets the channel's notifications interrupt Do Not Disturb, if set before the channel is
        // created.
        ch.setBypassDnd(true);
    }

    public static void setPushOptions(NotificationChannel ch) {
        ch.setBypassDnd(true);
    }

    // Picture in picture exists on every API level that calls these (26+).
    public static void ensurePipSupport() {}

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        // PictureInPictureParams exists from API 26.
        return new PictureInPictureParams.Builder();
    }

    public static void enterPipMode(Activity activity, PictureInPictureParams params) {
        // The activity must declare picture-in-picture support in its manifest, or this throws
        // IllegalStateException.
        activity.enterPictureInPictureMode(params);
    }
}
