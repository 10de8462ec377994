/*
 * Adapts the VideoViewTransferInterFace contract to an IJK-backed player. getVieoView creates a
 * DuiaIjkVideoView, and callers then hold it only as a FrameLayout. Every per-view method casts
 * that FrameLayout back to DuiaIjkVideoView, forwards the call with its arguments unchanged and
 * returns the player's result as is. The helper keeps no state of its own, so any rules about call
 * order belong to the player view. The three methods with no view argument go to a shared
 * singleton instead.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.videotransfer.VideoViewTransferInterFace;

import callback.VideoUrlCallback;
import callback.VideoViewCallBack;

/**
 * Has no fields, so one instance can serve any number of player views; the view passed to each
 * call picks the target.
 */
public class VideoViewHelper implements VideoViewTransferInterFace{
    @Override
    public FrameLayout getVieoView(Context context) {
        // This is where the helper creates a player. The FrameLayout passed to every other method
        // must come from here, because each one casts it to DuiaIjkVideoView, and any other
        // FrameLayout throws ClassCastException. A null view passes the cast and then fails on the
        // forwarded call with NullPointerException.
        return new DuiaIjkVideoView(context);
    }

    @Override
    public void setSeektoZero(FrameLayout videoview, boolean iSzero) {
         DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
         view.setSeektoZero(iSzero);
    }

    @Override
    public Bitmap getVideoThumb(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return view.getVideoThumb();
    }

    @Override
    public int getCurrentPosition(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        // Position and duration come back from the player in whatever unit it uses; nothing is
        // converted here.
        return  view.getCurrentPosition();
    }

    @Override
    public int getDuration(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return  view.getDuration();
    }

    @Override
    public void seekTo(FrameLayout videoview, int position) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.seekTo(position);
    }

    @Override
    public void pause(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.pause();
    }

    @Override
    public void start(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.start();
    }

    @Override
    public void stopPlayback(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.stopPlayback();
    }

    @Override
    public boolean isPlaying(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return view.isPlaying();
    }

    @Override
    public boolean isInPlaybackState(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return view.isInPlaybackState();
    }

    @Override
    public void stop(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.stop();
    }

    @Override
    public void setrCorners(FrameLayout videoview, int corner) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.setrCorners(corner);
    }

    @Override
    public void setVideoId(FrameLayout videoview, String codeRate, boolean upLoadAlly) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        // Both values are forwarded in the same order, with no checks here.
        view.setVideoId(codeRate,upLoadAlly);
    }

    @Override
    public void setDataSource(FrameLayout videoview, String path) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        // Only stores the path on the player; prepare is a separate call that this helper never
        // makes itself, so the caller decides when preparation happens.
        view.setDataSource(path);
    }

    @Override
    public void prepare(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.prepare();
    }


    @Override
    public void setiVideoViewCallBack(FrameLayout videoview, VideoViewCallBack iVideoViewCallBack) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.setiVideoViewCallBack(iVideoViewCallBack);
    }

    @Override
    public void setVideoVolume(FrameLayout videoview, int number) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        // The value is neither clamped nor checked here, so callers must keep it within what the
        // player accepts.
        view.setVideoVolume(number);
    }

    @Override
    public int getVideoMaxVolume(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return view.getVideoMaxVolume();
    }

    @Override
    public int getVideoCurrentVolume(FrameLayout videoview) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        return view.getVideoCurrentVolume();
    }

    @Override
    public void setVideoSpeed(FrameLayout videoview, float number) {
        DuiaIjkVideoView view=(DuiaIjkVideoView)videoview;
        view.setVideoSpeed(number);
    }

    /**
     * Player-wide lifecycle calls take no view. In this package they go to the
     * com.evdanix.video.utils VideoUtils singleton, not the videoplay one.
     */
    @Override
    public void initVideoPlayer() {
        VideoUtils.getInstence().initVideoPlayer();
    }


    @Override
    public void destroyVideoPlayer(Context context) {
        // Unlike the per-view calls, this stops no particular view; it only hands the Context to
        // the singleton.
        VideoUtils.getInstence().destroyVideoPlayer(context);
    }

    @Override
    public void getInsuranceVideoUrl(Context context, String id, VideoUrlCallback callback) {
        // The callback is passed on unchanged, so the result arrives however, and on whichever
        // thread, the singleton delivers it.
        VideoUtils.getInstence().getInsuranceVideoUrl(context,id,callback);
    }
}
