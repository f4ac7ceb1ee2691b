// Stand-in for media player's ExoPlayer: the state the analytics listener reads.
package unnamed;

import android.os.Looper;
import java.util.ArrayList;

public final class ExoPlayer implements Player {
    /** PlaybackInfo: f the playback error, n the suppression reason. */
    public static final class Info {
        public ExoPlaybackException f;
        public int n;
    }

    public final Info g0 = new Info();
    public int state = 1;
    public boolean playWhenReady;
    public Tracks tracks = new Tracks(new ArrayList<>());

    /** getCurrentTracks */
    public Tracks k() {
        return tracks;
    }

    /** getPlaybackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int o() {
        return state;
    }

    /** getPlayWhenReady */
    public boolean n() {
        return playWhenReady;
    }

    /** verifyApplicationThread: the player is used on the main thread only. */
    public void G() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Player is accessed on the wrong thread");
    }
}
