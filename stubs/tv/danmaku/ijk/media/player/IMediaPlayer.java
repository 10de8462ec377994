// Stand-in for ijkplayer's IMediaPlayer: the player interface and the listeners it reports to.
package tv.danmaku.ijk.media.player;

/**
 * Declares player controls plus prepared, completion and error callbacks; setDataSource here
 * declares no IOException, unlike ijkplayer's.
 */
public interface IMediaPlayer {
    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void reset();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
