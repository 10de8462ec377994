/*
 * Declares video-player operations in which almost every call takes a FrameLayout. That view,
 * obtained from getVieoView for a Context, is passed back to say which player to control. Only
 * getVieoView, getInsuranceVideoUrl, destroyVideoPlayer and initVideoPlayer work without a view.
 * Positions, duration and volumes are plain ints whose units are not stated here.
 */
package com.evdanix.videotransfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import callback.VideoUrlCallback;
import callback.VideoViewCallBack;

public interface VideoViewTransferInterFace {

    void setDataSource(FrameLayout videoView,String path);

    void setVideoId(FrameLayout videoView,String videoId, boolean t);

    void setVideoSpeed(FrameLayout videoView,float speed);

    void setSeektoZero(FrameLayout videoView,boolean isFirst);

    void prepare(FrameLayout videoView);

    void setrCorners(FrameLayout videoView,int valuerCorners);

    void setiVideoViewCallBack(FrameLayout videoView, VideoViewCallBack mVideoViewCallBack);

    /**
     * The URL is delivered through VideoUrlCallback rather than returned, so callers must handle
     * the result there.
     */
    void getInsuranceVideoUrl(Context context, String courseId, VideoUrlCallback insuranceUrlCallback);

    void stop(FrameLayout videoView);

    void destroyVideoPlayer(Context context);

    void initVideoPlayer();

    void seekTo(FrameLayout videoView,int position);

    void start(FrameLayout videoView);

    void pause(FrameLayout videoView);

    boolean isPlaying(FrameLayout videoView);

    FrameLayout getVieoView(Context context);

    Bitmap getVideoThumb(FrameLayout videoView);

    int getVideoCurrentVolume(FrameLayout videoView);

    void setVideoVolume(FrameLayout videoView,int mute);

    int getCurrentPosition(FrameLayout videoView);

    int getDuration(FrameLayout videoView);

    void stopPlayback(FrameLayout videoView);

    int getVideoMaxVolume(FrameLayout videoView);

    boolean isInPlaybackState(FrameLayout videoView);

}
