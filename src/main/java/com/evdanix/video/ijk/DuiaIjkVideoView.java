package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewOutlineProvider;

import callback.VideoViewCallBack;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player view that the video transfer interface hands out (VideoViewHelper): an IjkVideoView
 * driven step by step, the way a media player is. setDataSource keeps the path, prepare opens it,
 * start plays once it is prepared. A video stopped and prepared again goes on from where it
 * stopped, unless setSeektoZero asks for the beginning or setVideoId names another video. What
 * the player does is told to the VideoViewCallBack set. The volume is the music stream's.
 */
public class DuiaIjkVideoView extends IjkVideoView {
    private String dataSource;
    private String videoId;
    private boolean seekToZero;
    private int stoppedAt;
    private VideoViewCallBack videoViewCallBack;

    public DuiaIjkVideoView(Context context) {
        super(context);
        setRender(RENDER_TEXTURE_VIEW);
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (videoViewCallBack != null) {
                    videoViewCallBack.onPrepared();
                }
            }
        });
        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                stoppedAt = 0;
                if (videoViewCallBack != null) {
                    videoViewCallBack.onCompletion();
                }
            }
        });
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (videoViewCallBack != null) {
                    videoViewCallBack.onError(what, extra);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * A video other than the one set before starts from the beginning. upLoadAlly is the caller's
     * choice about reporting the watch record, which this view does not do.
     */
    public void setVideoId(String videoId, boolean upLoadAlly) {
        if (this.videoId == null || !this.videoId.equals(videoId)) {
            stoppedAt = 0;
        }
        this.videoId = videoId;
    }

    /** true: the next prepare starts the video at its beginning. */
    public void setSeektoZero(boolean seekToZero) {
        this.seekToZero = seekToZero;
    }

    public void prepare() {
        int position = seekToZero ? 0 : stoppedAt;
        setVideoPath(dataSource);
        if (position > 0) {
            seekTo(position);
        }
    }

    /** Stops and releases the player, keeping where it was for the next prepare. */
    public void stop() {
        stopPlayback();
    }

    @Override
    public void stopPlayback() {
        if (isInPlaybackState()) {
            stoppedAt = getCurrentPosition();
        }
        super.stopPlayback();
    }

    public void setVideoSpeed(float speed) {
        setSpeed(speed);
    }

    public Bitmap getVideoThumb() {
        return getShortcut();
    }

    /** Rounds the view's corners to this radius in pixels; 0 gives square corners. */
    public void setrCorners(final int corner) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        setClipToOutline(corner > 0);
    }

    public void setiVideoViewCallBack(VideoViewCallBack videoViewCallBack) {
        this.videoViewCallBack = videoViewCallBack;
    }

    public void setVideoVolume(int volume) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getVideoMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVideoCurrentVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
