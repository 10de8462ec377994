// Stand-in for gensee's VOD player (com.gensee.media.VODPlayer; the gensee SDK is not served).
// It plays a downloaded replay, a local file whose length and picture size it reads with
// MediaMetadataRetriever, on its own clock: it keeps whether it is prepared, playing or paused, the
// position and the speed, moves the position once a second by the speed while playing, and tells
// its OnVodPlayListener as the real player does (init, video start, position, end, errors). It
// draws no picture. A replay id of gensee's service can't be fetched here: play reports
// ERR_UN_REACHABLE through onError.
package com.gensee.media;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.DocInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
     * Opens the replay idOrPath for listener and, with autoPlay, starts it from the beginning.
     */
    public void play(String idOrPath, OnVodPlayListener listener, String recordId, boolean autoPlay) {
        stop();
        this.listener = listener;
        position = 0;
        paused = false;
        if (TextUtils.isEmpty(idOrPath)) {
            listener.onError(ERR_PARAM);
            return;
        }
        if (!new File(idOrPath).isFile()) {
            listener.onError(ERR_UN_REACHABLE);
            return;
        }
        String length = null;
        String hasVideo = null;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(idOrPath);
            length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            length = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        duration = parse(length);
        if (duration <= 0) {
            listener.onInit(INIT_ERR_FILE, false, 0, new ArrayList<DocInfo>());
            return;
        }
        prepared = true;
        boolean video = "yes".equals(hasVideo);
        listener.onInit(INIT_OK, video, duration, new ArrayList<DocInfo>());
        if (video && width > 0 && height > 0) {
            listener.onVideoSize(0, width, height);
        }
        if (autoPlay) {
            playing = true;
            if (video) {
                listener.onVideoStart();
            }
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private static int parse(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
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
