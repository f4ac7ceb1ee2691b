/*
 * Handles the "reply" and "read" actions from a room's message notification. Each action queues
 * jobs through NotifyJobs, then the room's stored lines are dropped, the badge count is lowered by
 * the number of lines dropped, and the room's notification is cancelled. The summary notification
 * is removed when no other message notification remains, and a CallbackRunnable is posted to the
 * main thread last. Intents with no room, no action or an unknown action return before any of
 * this.
 */
package ca.melrezo.spillty;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Badges;
import unnamed.CallbackRunnable;
import unnamed.LineStore;
import unnamed.NotificationIntents;

public final class NotifyActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
        final String rawRoom = intent.getStringExtra("room");
        final String room = rawRoom != null ? rawRoom : "";
        if (room.length() == 0) return;
        final Object notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationManager manager = (NotificationManager) notificationManager;
        final String action = intent.getAction();
        if (action == null) return;

        switch (action) {
            case "reply": {
                // The reply text comes from the "reply_text" remote input key and is trimmed; a
                // missing or blank reply returns at once, queueing neither the reply nor the read
                // job.
                final Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                final String rawText;
                if (remoteInput != null) {
                    final CharSequence text = remoteInput.getCharSequence("reply_text");
                    rawText = text != null ? StringsKt.trim(text.toString()).toString() : null;
                } else {
                    rawText = null;
                }
                final String replyText = rawText != null ? rawText : "";
                if (replyText.length() == 0) return;
                try {
                    // The reply is cut to its first 4000 characters, then a read job for the same
                    // room is queued after it.
                    final JSONObject replyJob = new JSONObject()
                            .put("room", room)
                            .put("text", StringsKt.take(replyText, 4000));
                    NotifyJobs.instance.addJob(context, replyJob);
                    final JSONObject readJob = new JSONObject()
                            .put("room", room)
                            .put("read", true);
                    NotifyJobs.instance.addJob(context, readJob);
                } catch (final JSONException e) {
                    // A JSONException is rethrown unchecked rather than letting the action be
                    // dropped silently.
                    throw new RuntimeException(e);
                }
                break;
            }
            case "read": {
                try {
                    final JSONObject job = new JSONObject()
                            .put("room", room)
                            .put("read", true);
                    NotifyJobs.instance.addJob(context, job);
                } catch (final JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            default:
                return;
        }

        // The lines are counted before their key is removed, because the count is what the badge
        // is lowered by.
        final int cleared = LineStore.loadLines(context, room).size();
        final android.content.SharedPreferences prefs =
                context.getSharedPreferences("spillty_push", Context.MODE_PRIVATE);
        prefs.edit().remove("lines_" + room).apply();
        // The badge is floored at zero: with a badge of 5 and 3 lines cleared it becomes 2; with 7
        // lines cleared it becomes 0 rather than -2.
        final int badge = Math.max(
                0,
                prefs.getInt("badge", 0) - cleared
        );
        prefs.edit().putInt("badge", badge).apply();
        Badges.setCount(context, badge);
        // Touches SpilltyMessagingService so its static state is initialized.
        final int reserved = SpilltyMessagingService.RESERVED;
        manager.cancel(NotificationIntents.notificationId(room));
        boolean hasRemaining = false;
        final StatusBarNotification[] active =
                manager.getActiveNotifications();
        for (final StatusBarNotification sbn : active) {
            // Id 1 is the summary itself, so it is skipped; any other active notification whose
            // group key contains "spillty_messages" (case-sensitive) keeps the summary alive.
            if (sbn.getId() == 1) continue;
            final String group = sbn.getGroupKey();
            if (group != null && StringsKt.indexOf(group, "spillty_messages", 0, false) >= 0) {
                hasRemaining = true;
                break;
            }
        }
        // The summary notification goes once no message notification is left.
        if (!hasRemaining) {
            manager.cancel(1);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CallbackRunnable(context, 0));
    }
}
