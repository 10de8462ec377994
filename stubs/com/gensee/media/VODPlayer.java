// Stand-in for gensee's VOD player (com.gensee.media.VODPlayer; the gensee SDK is not served).
// It plays a replay on its own clock: a downloaded one from its local file (the media, or the
// replay package, a zip, that holds it), an online one by its id from gensee's replay service,
// whose media it fetches over http (SERVICE, through the app's proxy setting). The length is read
// from the media's MP4 movie header (mvhd), as the ijkplayer stand-in reads it. It keeps whether
// it is prepared, playing or paused, the position and the speed, moves the position once a second
// by the speed while playing, and tells its OnVodPlayListener as the real player does (init,
// position, end, errors). It draws no picture. An id whose media the service doesn't give reports
// ERR_UN_REACHABLE through onError; media without a movie header reports INIT_ERR_FILE.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.DocInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VODPlayer {

    /** onInit's result when the replay is ready */
    public static final int INIT_OK = 0;
    /** onInit's result when the file could not be read as a replay */
    public static final int INIT_ERR_FILE = 1;
    /** onError: no replay id or path was given */
    public static final int ERR_PARAM = 2;
    /** onError: gensee's replay service can't be reached */
    public static final int ERR_UN_REACHABLE = 3;

    private static final int TICK_MS = 1000;
    /** Where gensee's replay service gives a replay's media: SERVICE + id + ".mp4". */
    private static final String SERVICE = "http://vod.gensee.example/vod/";
    private static final long UNREACHABLE = -2;

    public interface OnVodPlayListener {

        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onVideoStart();

        void onPosition(int position);

        void onCaching(boolean isCaching);

        void onPlayStop();

        void onError(int errCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    private int position;
    private int duration;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    /** Counts the stops, so that a fetch that ends after one is dropped. */
    private int opened;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(duration, position + Math.round(TICK_MS * speed.getRate()));
            if (listener != null) {
                listener.onPosition(position);
            }
            if (position >= duration) {
                playing = false;
                if (listener != null) {
                    listener.onPlayStop();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Opens the replay idOrPath for listener and, with autoPlay, starts it from the beginning: a
     * downloaded replay is a local file, any other a replay id whose media is fetched from the
     * replay service (on a thread of its own; an id it doesn't give media for is unreachable).
     */
    public void play(String idOrPath, OnVodPlayListener listener, String recordId, boolean autoPlay) {
        stop();
        this.listener = listener;
        position = 0;
        paused = false;
        prepared = false;
        if (TextUtils.isEmpty(idOrPath)) {
            listener.onError(ERR_PARAM);
            return;
        }
        if (new File(idOrPath).isFile()) {
            open(fileLength(idOrPath), autoPlay);
            return;
        }
        int opening = opened;
        new Thread(() -> {
            long length;
            try (InputStream in = new URL(SERVICE + URLEncoder.encode(idOrPath, "UTF-8") + ".mp4").openStream()) {
                length = movieLength(in);
            } catch (IOException e) {
                length = UNREACHABLE;
            }
            long fetched = length;
            handler.post(() -> {
                if (opening != opened) {
                    return; // stopped meanwhile, or another replay was opened
                }
                if (fetched == UNREACHABLE) {
                    listener.onError(ERR_UN_REACHABLE);
                } else {
                    open(fetched, autoPlay);
                }
            });
        }, "VODPlayer-fetch").start();
    }

    /** The length of a downloaded replay: a media file, or a replay package (a zip) holding one. */
    private static long fileLength(String path) {
        try (InputStream file = new BufferedInputStream(new FileInputStream(path))) {
            file.mark(4);
            boolean zip = new DataInputStream(file).readInt() == 0x504b0304; // "PK\3\4"
            file.reset();
            if (!zip) {
                return movieLength(file);
            }
            ZipInputStream entries = new ZipInputStream(file);
            return entries.getNextEntry() == null ? -1 : movieLength(entries);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** The media's length in milliseconds from its MP4 movie header, as the ijkplayer stand-in reads it. */
    private static long movieLength(InputStream media) throws IOException {
        return IjkMediaPlayer.movieHeaderMillis(new DataInputStream(new BufferedInputStream(media)), Long.MAX_VALUE);
    }

    private void open(long length, boolean autoPlay) {
        duration = (int) Math.max(0, length);
        if (duration <= 0) {
            listener.onInit(INIT_ERR_FILE, false, 0, new ArrayList<DocInfo>());
            return;
        }
        prepared = true;
        // The movie header tells the length alone: no picture (video start, size) is reported.
        listener.onInit(INIT_OK, false, duration, new ArrayList<DocInfo>());
        if (autoPlay) {
            playing = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    /** Goes on from a pause; a replay played to its end stays stopped. */
    public void resume() {
        if (prepared && !playing && position < duration) {
            playing = true;
            paused = false;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void seekTo(int millis) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, Math.min(duration, millis));
        if (listener != null) {
            listener.onPosition(position);
        }
    }

    public void setSpeed(PlaySpeed speed) {
        if (speed != null) {
            this.speed = speed;
        }
    }

    public PlaySpeed getSpeed() {
        return speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public void stop() {
        opened++;
        playing = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        stop();
        prepared = false;
        listener = null;
    }
}
