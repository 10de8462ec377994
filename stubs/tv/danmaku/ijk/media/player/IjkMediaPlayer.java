// Stand-in for ijkplayer's IjkMediaPlayer. No native player runs here: the stand-in keeps the
// player's state (idle, prepared, playing, paused, completed), lets the position advance with the
// clock at the set speed while playing, and reports preparation and completion to the listeners
// set, on the thread that created the player (or the main thread). The duration is not known
// without decoding the media; it is 0 until setDuration gives one, and a player with a known
// duration completes when the position reaches it. loadLibrariesOnce and the profiling calls load
// and profile nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4,
            COMPLETED = 5, RELEASED = 6;

    private final Handler handler =
            new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private int state = IDLE;
    private String dataSource;
    private long duration;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (state != PLAYING || duration <= 0) return;
            long left = duration - getCurrentPosition();
            if (left > 0) {
                handler.postDelayed(this, (long) Math.max(1, left / speed));
                return;
            }
            basePosition = duration;
            state = COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }
    };

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** The length of the media in milliseconds, which a real player reads from the media. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            handler.post(() -> {
                if (onErrorListener != null) onErrorListener.onError(this, 1, 0);
            });
            return;
        }
        state = PREPARING;
        handler.post(() -> {
            if (state != PREPARING) return;
            state = PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    public boolean isPrepared() {
        return state >= PREPARED && state <= COMPLETED;
    }

    @Override
    public void start() {
        if (state == COMPLETED) basePosition = 0;
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            state = PLAYING;
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completionCheck);
            handler.post(completionCheck);
        }
    }

    @Override
    public void pause() {
        if (state == PLAYING) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completionCheck);
        }
    }

    @Override
    public void stop() {
        pause();
        state = IDLE;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = RELEASED;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        basePosition = 0;
        duration = 0;
        dataSource = null;
    }

    @Override
    public void seekTo(long msec) {
        long to = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        basePosition = to;
        startedAt = SystemClock.uptimeMillis();
        if (state == COMPLETED) state = PAUSED;
        if (state == PLAYING) {
            handler.removeCallbacks(completionCheck);
            handler.post(completionCheck);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != PLAYING) return basePosition;
        long pos = basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == PLAYING;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) return;
        if (state == PLAYING) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
