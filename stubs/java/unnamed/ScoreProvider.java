// Stand-in for media player's MediaCodecUtil.ScoreProvider: scores a codec (higher first).
package unnamed;

public interface ScoreProvider {
    int getScore(Object codecInfo);
}
