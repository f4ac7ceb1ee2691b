// Stand-in for media player's MediaCodecUtil.ScoreProvider: scores a codec (higher first).
package unnamed;

public interface d11 {
    int c(Object codecInfo);
}
