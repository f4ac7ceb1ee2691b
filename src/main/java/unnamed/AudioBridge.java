/*
 * Static native helpers behind the extras channel: one shared MediaPlayer that each play call
 * replaces, one MediaRecorder writing a cache file whose path stopRecording hands back, the
 * launcher shortcut, the daily reminder alarm and a one-shot location request. Playback and
 * recording state live in static fields, so only one clip plays and only one recording runs at a
 * time. A shortcut tap opens MainActivity with the IM_HOME action, which
 * ActivityHooks.keepHomeAction stores in pendingAction.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.os.Build;

import ca.melrezo.spillty.HomeReminderReceiver;
import ca.melrezo.spillty.MainActivity;
import ca.melrezo.spillty.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The extras channel's engine: playback, voice recording, home shortcut and reminder, location. */
public final class AudioBridge {
    /**
     * The current player, or null; prepare sets it and playState reads it.
     */
    public static MediaPlayer player;
    public static MediaRecorder recorder;
    /** The IM_HOME action of a launch or new intent, until the Dart side takes it. */
    public static String pendingAction;
    private static String recordPath;

    public static void play(String path) throws IOException {
        prepare(path).start();
    }

    public static void playAt(String path, int fromMs, float speed) throws IOException {
        MediaPlayer mp = prepare(path);
        mp.seekTo(fromMs);
        mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        mp.start();
    }

    /** Releases the old player and prepares a new one on path. */
    private static MediaPlayer prepare(String path) throws IOException {
        if (player != null) player.release();
        // Cleared before the new player is prepared, so if setDataSource or prepare throws, player
        // is null and never points at the released one.
        player = null;
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        player = mp;
        return mp;
    }

    public static Map<String, Object> playState() {
        MediaPlayer mp = player;
        // With no player, the map still carries all three keys: not playing, position 0 and
        // duration 0.
        if (mp == null) {
            return MapUtil.mapOf(new KeyValue("playing", false), new KeyValue("position", 0), new KeyValue("duration", 0));
        }
        return MapUtil.mapOf(new KeyValue("playing", mp.isPlaying()),
                new KeyValue("position", mp.getCurrentPosition()), new KeyValue("duration", mp.getDuration()));
    }

    /** Records the microphone into a new cache file, for at most maxMs. */
    public static void startRecording(Context ctx, int maxMs) throws IOException {
        // An earlier recording is stopped first; its file stays in the cache dir, but its path is
        // dropped.
        stopRecording();
        File file = new File(ctx.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        // The MediaRecorder constructor that takes a Context exists from API 31; older releases
        // use the no-argument one.
        MediaRecorder r = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(ctx) : new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        r.setMaxDuration(maxMs);
        r.setOutputFile(file.getAbsolutePath());
        r.prepare();
        r.start();
        // The fields are set only after start succeeds, so a failed prepare or start leaves
        // nothing for stopRecording to stop.
        recorder = r;
        recordPath = file.getAbsolutePath();
    }

    /** The recorded file's path, or null when nothing was recording or stopping failed. */
    public static String stopRecording() {
        MediaRecorder r = recorder;
        String path = recordPath;
        // Both fields are cleared before stopping, so a second call returns null instead of
        // stopping the same recorder again.
        recorder = null;
        recordPath = null;
        if (r == null) return null;
        try {
            r.stop();
        } catch (RuntimeException e) {
            // Stopping right after start fails and leaves no usable file.
            new File(path).delete();
            path = null;
        }
        // Released whether or not stop succeeded.
        r.release();
        return path;
    }

    /** Adds or removes the "I'm home" launcher shortcut. */
    public static void setHomeShortcut(Context ctx, boolean on) {
        // Dynamic shortcuts exist from API 25 (N_MR1); older releases do nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return;
        ShortcutManager sm = ctx.getSystemService(ShortcutManager.class);
        if (!on) {
            sm.removeDynamicShortcuts(List.of("im_home"));
            return;
        }
        Intent open = new Intent(ctx, MainActivity.class).setAction("ca.melrezo.spillty.IM_HOME");
        ShortcutInfo info = new ShortcutInfo.Builder(ctx, "im_home")
                .setShortLabel("I'm home")
                .setIcon(Icon.createWithResource(ctx, R.drawable.ic_logo))
                .setIntent(open)
                .build();
        sm.addDynamicShortcuts(List.of(info));
    }

    /** A daily reminder at that minute of the day; a negative minute cancels it. */
    public static void setHomeReminder(Context ctx, int minute) {
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        // The same request code and receiver give the same PendingIntent each call, so a new
        // schedule replaces the old alarm and cancel finds it.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 4412, new Intent(ctx, HomeReminderReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (minute < 0) {
            am.cancel(pi);
            return;
        }
        Calendar at = Calendar.getInstance();
        // Example: minute 1290 gives 21:30, since 1290 / 60 is 21 and 1290 % 60 is 30.
        at.set(Calendar.HOUR_OF_DAY, minute / 60);
        at.set(Calendar.MINUTE, minute % 60);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time already passed today, or exactly now, moves to tomorrow, so the first alarm never
        // fires at once.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /** One current location, answered through the listener. */
    public static void requestLocation(Context ctx, LocationResultListener listener) {
        new FusedLocationClient(ctx).getCurrentLocation().addOnCompleteListener(listener);
    }
}
