// Stand-in for ijkplayer's IjkMediaPlayer. No native player runs here: the stand-in keeps the
// player's state (idle, prepared, playing, paused, completed), lets the position advance with the
// clock at the set speed while playing, and reports preparation, completion and errors to the
// listeners set, on the thread that created the player (or the main thread). Preparing reads the
// media's length from the movie header (mvhd) of the MP4 file or http stream it is given (also as
// ijkhttphook:), on a thread of its own; media that can't be opened or has no such header reports
// an error. The player completes when the position reaches the length. loadLibrariesOnce and the
// profiling calls load and profile nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            handler.post(() -> {
                if (onErrorListener != null) onErrorListener.onError(this, 1, 0);
            });
            return;
        }
        state = PREPARING;
        String path = dataSource;
        new Thread(() -> {
            long length = readDuration(path);
            handler.post(() -> {
                if (state != PREPARING || path != dataSource) return;
                if (length <= 0) {
                    state = IDLE;
                    if (onErrorListener != null) onErrorListener.onError(this, 1, 0);
                    return;
                }
                duration = length;
                state = PREPARED;
                if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            });
        }, "IjkMediaPlayer-prepare").start();
    }

    /** The media's length in milliseconds from its MP4 movie header, or -1 where it can't be read. */
    private static long readDuration(String source) {
        String path = source.replaceFirst("^ijkhttphook:", ""); // ijkplayer's http protocol with hooks
        try (InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new java.net.URL(path).openStream()
                : new FileInputStream(path.startsWith("file://") ? path.substring(7) : path)) {
            return movieHeaderMillis(new DataInputStream(new BufferedInputStream(in)), Long.MAX_VALUE);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * Walks the boxes within length bytes, into moov, up to its mvhd: duration / timescale. (Also
     * how gensee's VODPlayer stand-in reads a replay's length.)
     */
    public static long movieHeaderMillis(DataInputStream in, long length) throws IOException {
        while (length >= 8) {
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = length; // the box runs to the end
            }
            if (type.equals("moov")) return movieHeaderMillis(in, size - header);
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.readFully(new byte[3 + (version == 1 ? 16 : 8)]); // flags, creation and modification times
                long timescale = in.readInt() & 0xffffffffL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? -1 : units * 1000 / timescale;
            }
            for (long left = size - header; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) return -1;
                left -= skipped;
            }
            length -= size;
        }
        return -1;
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
