// Stand-in for gensee's VOD player (com.gensee.media.VODPlayer; the gensee SDK is not served).
// It plays a replay on its own clock: a downloaded one from its local file (the media, or the
// replay package, a zip, that holds it), an online one by its id from gensee's replay service,
// whose media it fetches over http (SERVICE, through the app's proxy setting). The length is read
// from the media's MP4 movie header (mvhd), as the ijkplayer stand-in reads it, and the picture's
// size from its track header (tkhd). It keeps whether it is prepared, playing or paused, the
// position and the speed, moves the position once a second by the speed while playing, and tells
// its OnVodPlayListener as the real player does (init, video size and start where the media has a
// picture, position, end, errors). It draws no picture. An id whose media the service doesn't give reports
// ERR_UN_REACHABLE through onError; media without a movie header reports INIT_ERR_FILE.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.DocInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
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
            open(fileMovie(idOrPath), autoPlay);
            return;
        }
        int opening = opened;
        new Thread(() -> {
            long[] movie;
            try (InputStream in = new URL(SERVICE + URLEncoder.encode(idOrPath, "UTF-8") + ".mp4").openStream()) {
                movie = movie(in);
            } catch (IOException e) {
                movie = null;
            }
            long[] fetched = movie;
            handler.post(() -> {
                if (opening != opened) {
                    return; // stopped meanwhile, or another replay was opened
                }
                if (fetched == null) {
                    listener.onError(ERR_UN_REACHABLE);
                } else {
                    open(fetched, autoPlay);
                }
            });
        }, "VODPlayer-fetch").start();
    }

    /** The movie of a downloaded replay: a media file, or a replay package (a zip) holding one. */
    private static long[] fileMovie(String path) {
        try (InputStream file = new BufferedInputStream(new FileInputStream(path))) {
            file.mark(4);
            boolean zip = new DataInputStream(file).readInt() == 0x504b0304; // "PK\3\4"
            file.reset();
            if (!zip) {
                return movie(file);
            }
            ZipInputStream entries = new ZipInputStream(file);
            return entries.getNextEntry() == null ? new long[]{-1, 0, 0} : movie(entries);
        } catch (IOException | RuntimeException e) {
            return new long[]{-1, 0, 0};
        }
    }

    /**
     * What an MP4's movie box (moov) tells: the length in milliseconds from its movie header, as
     * the ijkplayer stand-in reads it, and the picture's width and height from its first track
     * header (tkhd) that has them (0 for media without a picture); -1 as the length where it has no
     * movie header.
     */
    private static long[] movie(InputStream media) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(media));
        try {
            return moov(in);
        } catch (EOFException e) {
            return new long[]{-1, 0, 0}; // no movie box
        }
    }

    private static long[] moov(DataInputStream in) throws IOException {
        while (true) {
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (type.equals("moov")) {
                byte[] moov = new byte[(int) (size - header)];
                in.readFully(moov);
                long length = IjkMediaPlayer.movieHeaderMillis(new DataInputStream(new ByteArrayInputStream(moov)), moov.length);
                int[] picture = pictureSize(ByteBuffer.wrap(moov));
                return new long[]{length, picture[0], picture[1]};
            }
            in.skipNBytes(size - header);
        }
    }

    /** The width and height of the first track header among these boxes and their tracks' that has a picture. */
    private static int[] pictureSize(ByteBuffer boxes) {
        while (boxes.remaining() >= 8) {
            int start = boxes.position();
            int size = boxes.getInt();
            String type = new String(boxes.array(), start + 4, 4, StandardCharsets.ISO_8859_1);
            if (size < 8 || start + size > boxes.limit()) {
                break;
            }
            if (type.equals("trak")) {
                int[] found = pictureSize(ByteBuffer.wrap(boxes.array(), start + 8, size - 8));
                if (found[0] > 0) {
                    return found;
                }
            } else if (type.equals("tkhd") && size >= 92) { // width and height (16.16) end the box
                int width = boxes.getInt(start + size - 8) >>> 16;
                int height = boxes.getInt(start + size - 4) >>> 16;
                if (width > 0 && height > 0) {
                    return new int[]{width, height};
                }
            }
            boxes.position(start + size);
        }
        return new int[]{0, 0};
    }

    private void open(long[] movie, boolean autoPlay) {
        duration = (int) Math.max(0, movie[0]);
        if (duration <= 0) {
            listener.onInit(INIT_ERR_FILE, false, 0, new ArrayList<DocInfo>());
            return;
        }
        prepared = true;
        boolean video = movie[1] > 0;
        listener.onInit(INIT_OK, video, duration, new ArrayList<DocInfo>());
        if (video) {
            listener.onVideoSize(0, (int) movie[1], (int) movie[2]);
        }
        if (autoPlay) {
            playing = true;
            if (video) {
                listener.onVideoStart();
            }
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
