/*
 * Plays a raw sound resource, found by its name, through a MediaPlayer that is started and then
 * left to finish on its own.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/** The push channel's sound player: plays res/raw/<name> once. */
public final class PushHandler implements SoundPlayer {
    public final int kind;
    public final Context context;

    public PushHandler(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void play(String name) {
        // Resolves the name at run time; getIdentifier gives 0 when no raw resource has that name,
        // so an unknown name plays nothing.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) return;
        MediaPlayer player = MediaPlayer.create(context, id);
        if (player == null) return;
        // Each player releases itself when playback ends, so no reference to it has to be kept.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
