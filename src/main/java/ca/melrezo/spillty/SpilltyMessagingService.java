/*
 * Receives data-only push messages and routes each by its "kind" field to one of four handlers:
 * record a delivery watermark, ring an incoming call, replace a ringing call with a missed-call
 * notice, or show a chat message. All handlers share the "spillty_push" preferences file, which
 * holds per-room keys, history, the room set, the badge count, sound choices and watermarks. For a
 * message, the handler decrypts an optional blob with the room key, appends the text to a short
 * per-room history, bumps the badge, and posts a room notification plus a group summary. It then
 * posts the ack token back to the server. Call notifications use the fixed id 4242, so the
 * call_end handler can cancel the ringing one before posting its own notice under 4243.
 */
package ca.melrezo.spillty;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Base64;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptySet;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Badges;
import unnamed.LineStore;
import unnamed.NotificationBuilders;
import unnamed.NotificationChannels;
import unnamed.NotificationIntents;
import unnamed.PersonStyles;
import unnamed.RemoteMessage;

/**
 * Native FCM handler. Data-only push payloads are routed here and rendered as
 * notifications (MessagingStyle with per-room history, CallStyle for calls).
 *
 * Payload kinds:
 *  - message   { room, blob?, title?, body?, ack? }
 *  - call      { title?, body? }
 *  - call_end  { title?, body? }
 *  - delivered { room, upto }
 */
public final class SpilltyMessagingService extends FlutterFirebaseMessagingService {
    public static final int RESERVED;

    static {
        RESERVED = 0;
    }

    /**
     * Payloads with no kind, or with a kind not listed here, are dropped silently: no notification
     * is shown and no ack is sent.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String kind = data.get("kind");
        if (kind == null) return;

        switch (kind) {
            case "message":   showMessage(data); break;
            case "call":      showCall(data); break;
            case "call_end":  dismissCall(data); break;
            case "delivered": acceptDeliveredWatermark(data); break;
            default: break;
        }
    }

    /**
     * Stores the highest "upto" value seen per room under "dl_<room>", so the watermark only moves
     * forward. For example, with 40 stored, "35" leaves it at 40 and "52" stores 52. A missing
     * room uses the key "dl_". A missing or unparsable upto becomes 0, which never exceeds the
     * stored value, so nothing is written.
     */
    private void acceptDeliveredWatermark(Map<String, String> data) {
        android.content.Context ctx = getApplicationContext();
        String room = data.get("room");
        if (room == null) room = "";
        String uptoStr = data.get("upto");
        long upto = 0L;
        if (uptoStr != null) {
            Long parsed = StringsKt.toLongOrNull(uptoStr);
            if (parsed != null) upto = parsed.longValue();
        }

        android.content.SharedPreferences prefs =
                ctx.getSharedPreferences("spillty_push", android.content.Context.MODE_PRIVATE);
        String key = "dl_" + room;
        long current = prefs.getLong(key, 0L);
        if (upto > current) {
            prefs.edit().putLong(key, upto).apply();
        }
    }

    // ─── Call (incoming) ─────────────────────────────────────────────────────
    private void showCall(Map<String, String> data) {
        Context ctx = getApplicationContext();
        String title = orDefault(data.get("title"), "SpillTY");
        String body = orDefault(data.get("body"), "Incoming call");

        // When the activity is resumed, no call notification is built at all, and unlike messages
        // there is no ack to send.
        if (MainActivity.isResumed) return;

        NotificationManager nm = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The distinct request codes 1, 2 and 3 keep the three pending intents separate, so
        // FLAG_UPDATE_CURRENT on one cannot overwrite another's extras.
        PendingIntent contentPi = PendingIntent.getActivity(ctx, 1,
                NotificationIntents.callIntent(ctx, null),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent answerPi = PendingIntent.getActivity(ctx, 2,
                NotificationIntents.callIntent(ctx, "answer"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent declinePi = PendingIntent.getActivity(ctx, 3,
                NotificationIntents.callIntent(ctx, "decline"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        SharedPreferences prefs = ctx.getSharedPreferences("spillty_push", Context.MODE_PRIVATE);
        // The pack defaults to 1, the signature ring. Any value other than 1 to 3, for example 0,
        // selects the "calls" channel.
        int pack = prefs.getInt("sound_pack", 1);
        String ring;
        switch (pack) {
            case 1:  ring = "spillty_call_signature_v1"; break;
            case 2:  ring = "spillty_call_whisper_v1";   break;
            case 3:  ring = "spillty_call_aurora_v1";    break;
            default: ring = "calls";                     break;
        }

        Notification.Builder nb = NotificationBuilders.applyCallOptions(
                NotificationBuilders.newBuilder(ctx, ring)
                .setSmallIcon(R.drawable.ic_spillty_mark)
                .setContentTitle(title)
                .setContentText(body)
                .setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE))
                .setContentIntent(contentPi)
                .setFullScreenIntent(contentPi, true);

        // CallStyle = the dedicated incoming-call UI (API 31+).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The caller shown in the call UI takes its name from the payload title, or "SpillTY"
            // when the title is blank.
            Person caller = PersonStyles.prepareCaller(PersonStyles.newPersonBuilder().setName(title)).build();
            nb.setStyle(Notification.CallStyle.forIncomingCall(caller, declinePi, answerPi));
        } else {
            // Before API 31 there is no CallStyle, so decline and answer become ordinary actions,
            // added in that order.
            nb.addAction(new Notification.Action.Builder(
                    null, "Decline", declinePi).build());
            nb.addAction(new Notification.Action.Builder(
                    null, "Answer", answerPi).build());
        }

        // The fixed id 4242 means a second incoming call replaces the first, and dismissCall can
        // cancel it without any state.
        nm.notify(4242, nb.build());
    }

    // ─── Call ended / missed ─────────────────────────────────────────────────
    private void dismissCall(Map<String, String> data) {
        Context ctx = getApplicationContext();
        String title = orDefault(data.get("title"), "SpillTY");
        String body = orDefault(data.get("body"), "Missed call");

        NotificationManager nm = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling is harmless when no call notification is showing, for example when the app
        // was resumed and showCall returned early.
        nm.cancel(4242);

        Intent openApp = new Intent(ctx, MainActivity.class);
        openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 4243 matches the missed-call notification id, keeping this intent apart
        // from the call intents, which use codes 1 to 3.
        PendingIntent contentPi = PendingIntent.getActivity(ctx, 4243,
                openApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // When findDefaultChannel finds nothing, a default channel is created and registered
        // before the missed-call notice is posted.
        if (NotificationBuilders.findDefaultChannel(nm) == null) {
            NotificationChannels.prepare();
            nm.createNotificationChannel(NotificationChannels.newDefaultChannel());
        }

        Notification.Builder n = NotificationBuilders.newDefaultBuilder(ctx)
                .setSmallIcon(R.drawable.ic_spillty_mark)
                .setLargeIcon(NotificationIntents.avatarIcon(title))
                .setContentTitle(title)
                .setContentText(body)
                .setCategory("missed_call")
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(contentPi);

        nm.notify(4243, n.build());
    }

    // ─── DM / Group - MessagingStyle + persisted history ─────────────────────
    private void showMessage(Map<String, String> data) {
        Context ctx = getApplicationContext();
        String room = data.get("room");
        if (room == null) room = "";

        // No local notification while the app is in the foreground; the ack is
        // still sent.
        if (MainActivity.isResumed) {
            String ackTokenForResume = data.get("ack");
            if (ackTokenForResume != null && !ackTokenForResume.isEmpty()) {
                sendAck(ackTokenForResume);
            }
            return;
        }

        String title = orDefault(data.get("title"), "SpillTY");

        // ── Decrypt the encrypted `blob` field on-device. ─────────────────
        // The shared prefs hold a per-room AES key. Without a key (or when
        // decryption fails) the generic body is used.
        JSONObject payload = decryptPayload(ctx, room, data.get("blob"));
        // optString returns an empty string for an absent key, so an empty group name marks a
        // direct message, and a null payload gives the same result.
        String groupName = payload != null ? payload.optString("g") : "";
        if (groupName == null) groupName = "";
        // A payload without "k" yields an empty kind, which falls through the switch to the plain
        // text path.
        String attachmentKind = payload != null ? payload.optString("k") : null;

        String messageText = null;
        if (attachmentKind != null) {
            switch (attachmentKind) {
                case "file":  messageText = new String(Character.toChars(0x1F4CE)) + " File"; break;
                case "photo": messageText = new String(Character.toChars(0x1F4F7)) + " Photo"; break;
                case "video": messageText = new String(Character.toChars(0x1F3A5)) + " Video"; break;
                case "voice": messageText = new String(Character.toChars(0x1F3A4)) + " Voice message"; break;
                default: break;
            }
        }
        // The text falls back from the decrypted "m" to the payload "body", then to "New message".
        // For example, a blob that could not be decrypted and a body of "  " both lead to "New
        // message".
        if (messageText == null) {
            messageText = payload != null ? payload.optString("m") : null;
            if (messageText == null) messageText = "";
            if (StringsKt.isBlank(messageText)) {
                messageText = orDefault(data.get("body"), "New message");
            }
        }

        // 1) append into per-room history (capped at 6 lines)
        long now = System.currentTimeMillis();
        JSONObject entry;
        try {
            entry = new JSONObject()
                    .put("s", title)
                    .put("m", messageText)
                    .put("t", now);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
        // Holds at most six entries: with six stored, adding the new one makes seven, and the
        // oldest is dropped. The newest message is therefore always last.
        List<JSONObject> lines = new ArrayList<>(LineStore.loadLines(ctx, room));
        lines.add(entry);
        while (lines.size() > 6) lines.remove(0);
        org.json.JSONArray arr = new org.json.JSONArray();
        for (JSONObject o : lines) arr.put(o);
        SharedPreferences prefs = ctx.getSharedPreferences("spillty_push", Context.MODE_PRIVATE);
        // The set is copied before it is changed, because the instance returned by getStringSet
        // must not be modified. The copy then replaces the stored set.
        java.util.Set<String> rooms = new LinkedHashSet<>(
                 prefs.getStringSet("rooms", EmptySet.INSTANCE));
        rooms.add(room);
        prefs.edit()
                .putString("lines_" + room, arr.toString())
                .putStringSet("rooms", rooms)
                .apply();

        // 2) bump launcher badge
        int badge = prefs.getInt("badge", 0) + 1;
        // The stored count is clamped at zero if the increment overflows.
        prefs.edit().putInt("badge", badge < 0 ? 0 : badge).apply();
        Badges.setCount(ctx, badge);

        NotificationManager nm = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The room-derived id serves as the notification id and as the request code of both the
        // content and delete intents, so each room keeps its own intents. A new message for the
        // same room replaces that room's notification.
        int notifId = NotificationIntents.notificationId(room);

        Intent open = new Intent(ctx, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentPi = PendingIntent.getActivity(ctx, notifId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Dismissing the notification fires ClearLinesReceiver for this room.
        PendingIntent clearPi = PendingIntent.getBroadcast(ctx, NotificationIntents.notificationId(room),
                new Intent(ctx, ClearLinesReceiver.class).putExtra("room", room),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String sender = groupName.length() > 0 ? groupName : title;

        // Pick the channel from the per-room sound pick (snd_{roomId}:
        // 1=soft, 2=ring, 3=alarm) when one is set, otherwise from the
        // global sound pack.
        int roomSound = prefs.getInt("snd_" + room, 0);
        // Used only when no per-room pick is set, that is when "snd_<room>" is 0 or unknown.
        int tone = prefs.getInt("sound_pack", 1);
        boolean isGroupMsg = groupName.length() > 0;
        String ringId;
        // Example: with no room pick and sound_pack 2, a direct message uses "spillty_msg_min_v1"
        // and a group message uses "spillty_group_v1". With sound_pack 0 both use "messages".
        switch (roomSound) {
            case 1:  ringId = "messages_soft";  break;
            case 2:  ringId = "messages_ring";  break;
            case 3:  ringId = "messages_alarm"; break;
            default:
                if (tone == 0) ringId = "messages";
                else ringId = isGroupMsg ? "spillty_group_v1"
                        : (tone == 2 ? "spillty_msg_min_v1"
                                     : "spillty_msg_v1");
                break;
        }
        // If the chosen channel was never created on this device, the message goes to "messages".
        // The default channel is first created and configured when findDefaultChannel finds none.
        if (nm.getNotificationChannel(ringId) == null) {
            if (NotificationBuilders.findDefaultChannel(nm) == null) {
                NotificationChannels.prepare();
                NotificationChannel ch = NotificationChannels.newDefaultChannel();
                NotificationChannels.setDefaultOptions(ch);
                NotificationChannels.applyCommonOptions(ch);
                nm.createNotificationChannel(ch);
            }
            ringId = "messages";
        }

        // One MessagingStyle notification per room, expanding to the stored
        // history of recent messages.
        Notification.Builder nb = NotificationBuilders.newBuilder(ctx, ringId)
                .setSmallIcon(R.drawable.ic_spillty_mark)
                .setContentTitle(sender)
                // Collapsed preview = just the newest message. For group chats
                // the sender's name is prefixed.
                .setContentText(isGroupMsg
                        ? title + ": " + messageText
                        : messageText)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setWhen(now)
                .setShowWhen(true)
                .setGroup("spillty_messages")
                .setContentIntent(contentPi)
                .setDeleteIntent(clearPi)
                .setLargeIcon(NotificationIntents.avatarIcon(sender))
                // Every new message alerts again.
                .setOnlyAlertOnce(false);

        // Text typed in the inline reply is delivered under the key "reply_text" in the reply
        // intent's results.
        RemoteInput riReply = new RemoteInput.Builder("reply_text")
                .setLabel("Reply")
                .build();
        PendingIntent replyPi = NotificationIntents.actionIntent(ctx, room, "reply");
        Notification.Action.Builder replyAction = new Notification.Action.Builder(
                Icon.createWithResource(ctx, R.drawable.ic_spillty_mark), "Reply", replyPi)
                .addRemoteInput(riReply)
                .setAllowGeneratedReplies(true);
        // The semantic marking of the action is applied only on API 28 and above, and the action
        // is added either way.
        if (Build.VERSION.SDK_INT >= 28) {
            PersonStyles.markReplyAction(replyAction);
        }
        nb.addAction(replyAction.build());

        PendingIntent readPi = NotificationIntents.actionIntent(ctx, room, "read");
        Notification.Action.Builder readAction = new Notification.Action.Builder(
                Icon.createWithResource(ctx, R.drawable.ic_spillty_mark), "Mark as read", readPi);
        if (Build.VERSION.SDK_INT >= 28) {
            PersonStyles.markReadAction(readAction);
        }
        nb.addAction(readAction.build());

        // Each stored line becomes a message with its own sender, rebuilt from the stored name
        // together with its avatar icon, so the history shows who said what.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Person me = PersonStyles.prepareSelf(PersonStyles.newPersonBuilder()).build();
            Notification.MessagingStyle style = PersonStyles.newMessagingStyle(me);
            if (isGroupMsg) {
                style.setConversationTitle(groupName);
                PersonStyles.markGroupConversation(style);
            }
            for (JSONObject line : lines) {
                String s = line.optString("m");
                long t = line.optLong("t");
                Person p = PersonStyles.newPersonBuilder()
                        .setName(line.optString("s"))
                        .setIcon(NotificationIntents.avatarIcon(line.optString("s")))
                        .build();
                // Lines are added oldest first, so the just-received message ends up last in the
                // conversation.
                PersonStyles.addMessage(style, s, t, p);
            }
            nb.setStyle(style);
        } else {
            // Pre-P fallback - plain InboxStyle shows the recent history on
            // Android < 9.
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            for (JSONObject line : lines) {
                // Each line renders as "sender: text" in stored order, oldest first.
                inbox.addLine(line.optString("s") + ": " + line.optString("m"));
            }
            nb.setStyle(inbox);
        }

        nm.notify(NotificationIntents.notificationId(room), nb.build());

        // Summary notification for the message group.
        Notification.Builder summary = NotificationBuilders.newDefaultBuilder(ctx)
                .setSmallIcon(R.drawable.ic_spillty_mark)
                .setContentTitle("SpillTY")
                .setGroup("spillty_messages")
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setContentIntent(contentPi);
        // The summary uses the fixed id 1 and the same group key as the room notifications, so the
        // system bundles all rooms under one entry.
        nm.notify(1, summary.build());

        // The ack is posted only after both notifications are shown. The network request runs on
        // the thread that called this handler.
        String ackToken = data.get("ack");
        if (ackToken != null && !ackToken.isEmpty()) {
            sendAck(ackToken);
        }
    }

    /**
     * Decrypts the base64url AES-GCM blob (12-byte IV prefix, room id as AAD)
     * with the room key from prefs. Returns null when there is no blob, no key,
     * or decryption fails.
     */
    private static JSONObject decryptPayload(Context ctx, String room, String blob) {
        // An absent or empty blob returns null before the preferences are read, so the caller uses
        // the plaintext body fields instead.
        if (blob == null || blob.length() <= 0) return null;
        String key = ctx.getSharedPreferences("spillty_push", Context.MODE_PRIVATE)
                .getString("key_" + room, null);
        if (key == null) return null;
        try {
            // The decoded blob is laid out as a 12-byte IV followed by the ciphertext with its
            // 128-bit GCM tag. The stored key is decoded with the same base64url flags.
            byte[] sealed = Base64.decode(blob, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(
                    Base64.decode(key, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "AES");
            ArraysKt.copyOfRangeToIndexCheck(12, sealed.length);
            byte[] iv = Arrays.copyOfRange(sealed, 0, 12);
            cipher.init(Cipher.DECRYPT_MODE, spec, new GCMParameterSpec(128, iv));
            // Using the room id as associated data means a blob sealed for another room fails
            // authentication in doFinal, and null is returned.
            cipher.updateAAD(room.getBytes(Charsets.UTF_8));
            byte[] plain = cipher.doFinal(sealed, 12, sealed.length - 12);
            return new JSONObject(new String(plain, Charsets.UTF_8));
        } catch (Throwable e) {
            return null;
        }
    }

    // Sends the opaque ack token back to the server: up to two attempts with
    // 4s timeouts; a response outside 200..499 or an error leads to a retry.
    private static void sendAck(String ackToken) {
        // Two attempts at most. For example, a 503 response triggers a second try, and a 404 stops
        // at once.
        for (int attempt = 0; attempt < 2; attempt++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection)
                        new URL("https://push.chat.example/v2/push/ack").openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(4000);
                conn.setReadTimeout(4000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(new JSONObject().put("ack", ackToken).toString().getBytes(Charsets.UTF_8));
                }
                int code = conn.getResponseCode();
                // Any 2xx to 4xx response ends the loop as final, so only 5xx codes, other codes
                // and exceptions use the second attempt.
                if (code >= 200 && code < 500) break;
            } catch (Exception e) {
                // ignored; the next attempt retries
            } finally {
                // Each attempt's connection is released, whether it succeeded or threw.
                if (conn != null) conn.disconnect();
            }
        }
    }

    /**
     * Treats null, empty and whitespace-only values alike. For example, null, "" and "  " all
     * return def, while " x " is returned unchanged.
     */
    private static String orDefault(String v, String def) {
        if (v == null) v = "";
        return StringsKt.isBlank(v) ? def : v;
    }

    /**
     * Casting to the inferred unchecked type lets a checked exception escape without a throws
     * clause. The RuntimeException return type lets callers write "throw rethrowUnchecked(e)",
     * which the compiler treats as ending the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
