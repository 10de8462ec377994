package callback;

/**
 * Told what the player view behind the video transfer interface (DuiaIjkVideoView) is doing: the
 * video is ready, played to its end, or could not be played.
 */
public interface VideoViewCallBack {
    void onPrepared();

    void onCompletion();

    void onError(int what, int extra);
}
