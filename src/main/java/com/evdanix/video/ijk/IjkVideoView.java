/*
 * Every setVideoPath builds a fresh IjkMediaPlayer through openVideo, releasing any earlier one,
 * and prepares it asynchronously. The private listeners fixed on each player move mCurrentState
 * and then pass the event on to the listeners set from outside. Calls made before preparation
 * finishes are kept: start and pause record mTargetState, and seekTo stores mSeekWhenPrepared, and
 * the prepared callback acts on both. isInPlaybackState gates every call into the player, so
 * position and duration read 0 and -1 until the player is prepared and after it is stopped. The
 * speed is kept in mSpeed and given to each new player.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The course video's player view: an ijkplayer IjkMediaPlayer shown on a surface or texture
 * render view, with the states of a VideoView (idle, preparing, prepared, playing, paused,
 * completed, error) and the state asked for. A seek or start asked before the player is prepared
 * is carried out once it is. The media controller set gets this view as its player.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl,
        IjkMediaPlayerController {
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private String mPath;
    private IjkMediaPlayer mMediaPlayer;
    private View mRenderView;
    private int mRender = RENDER_NONE;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    /**
     * Milliseconds to seek to once prepared. 0 means no seek, so a pending seek to the very start
     * is the same as none.
     */
    private long mSeekWhenPrepared;
    private float mSpeed = 1f;
    private boolean mEnableBackgroundPlay;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1 shows the video on a SurfaceView, 2 on a TextureView, 0 on none.
     */
    public void setRender(int render) {
        // Asking again for the render already in place keeps the existing view. A new value,
        // including 0 or an unknown value, first removes the current view.
        if (mRender == render && mRenderView != null) {
            return;
        }
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
        mRender = render;
        if (render == RENDER_SURFACE_VIEW) {
            mRenderView = new SurfaceView(getContext());
        } else if (render == RENDER_TEXTURE_VIEW) {
            mRenderView = new TextureView(getContext());
        }
        if (mRenderView != null) {
            // Index 0 keeps the render beneath the controller and any views added later, which are
            // drawn over it.
            addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Clearing the pending seek here means a seek for the new path must be asked after this
        // call; it is then stored while the player prepares.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // With no path nothing is opened, and any current player is left as it is.
        if (mPath == null) {
            return;
        }
        // false keeps mTargetState, so a start asked before this path was set still plays the new
        // media once it is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setSpeed(mSpeed);
        player.setDataSource(mPath);
        mMediaPlayer = player;
        // The state becomes preparing after the call returns; mPreparedListener moves it on.
        player.prepareAsync();
        mCurrentState = STATE_PREPARING;
        if (mMediaController != null) {
            mMediaController.setEnabled(false); // attached once, in setMediaController: a new anchor rebuilds its views
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state is set to prepared before the pending seek and start because both reach
            // the player only in a playback state. For example, a seek to 90000 asked while
            // preparing is now sent to the player, and the pending value is cleared.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            long seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo((int) seekToPosition);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states become completed, and completed still counts as a playback state, so
            // position and duration are still read from the player.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            onPlaybackCompleted();
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
                mMediaController.showNetError();
            }
            // The error counts as handled only when an outside listener exists and returns true;
            // otherwise false goes back to the player.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    public void setMediaController(IMediaController controller) {
        // The controller being replaced is hidden before it is let go.
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        // Only a controller that is a View with no parent is added, filling this view over the
        // render; one placed elsewhere stays there.
        if (mMediaController instanceof View && ((View) mMediaController).getParent() == null) {
            addView((View) mMediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)); // over the picture
        }
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setIjkplayerController(this);
            View anchorView = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchorView);
            // A controller set while preparing stays disabled until the prepared callback enables
            // it.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /** Called when the media has played to its end, before the completion listener. */
    protected void onPlaybackCompleted() {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void stopPlayback() {
        // Without a player this does nothing. With one, both states return to idle, so a later
        // start only records the wish until a new path is prepared.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            // Unlike stopPlayback, this resets the player rather than stopping it, and it clears
            // the target state only when asked.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void release() {
        release(true);
    }

    @Override
    public void start() {
        // Before preparation this only records the wish; the prepared callback then starts the
        // player.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused, but the target becomes paused in every case, so a pause
        // during preparation stops the prepared callback from starting playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // The player's long milliseconds are cast to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Outside a playback state the position waits in mSeekWhenPrepared, and a later request
        // replaces an earlier one.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /** The player's state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. */
    public int getmCurrentState() {
        return mCurrentState;
    }

    /** Whether the player is prepared and not stopped: playing, paused or at the end. */
    public boolean isPlayingState() {
        return isInPlaybackState();
    }

    @Override
    public int getBufferPercentage() {
        // Reports 100 whenever the player is prepared and 0 otherwise; the player is not asked for
        // buffering progress.
        return mMediaPlayer != null && isInPlaybackState() ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public boolean isInPlaybackState() {
        // Prepared, playing, paused and completed count as playback states. Error, idle and
        // preparing do not, and neither does a view with no player.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public boolean isPlayerBePrepared() {
        return isInPlaybackState();
    }

    @Override
    public void setSpeed(float speed) {
        // Stored so that openVideo gives the same speed to the next player.
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    /** Gestures on the controller move the video only once there is something to move. */
    @Override
    public boolean cantScrollController() {
        return !isInPlaybackState();
    }

    public void setEnableBackgroundPlay(boolean enable) {
        mEnableBackgroundPlay = enable;
    }

    public boolean isBackgroundPlayEnabled() {
        return mEnableBackgroundPlay;
    }

    /** The picture shown now, for sharing a screenshot. */
    public Bitmap getShortcut() {
        // A TextureView with its surface ready gives the current frame. Otherwise the view is
        // drawn into a new bitmap, which may not hold the video picture.
        if (mRenderView instanceof TextureView && ((TextureView) mRenderView).isAvailable()) {
            return ((TextureView) mRenderView).getBitmap();
        }
        // Each side is at least 1 because createBitmap rejects a zero size before layout. A 1280
        // by 720 view gives an ARGB_8888 bitmap of 1280 × 720 × 4 = 3,686,400 bytes.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
