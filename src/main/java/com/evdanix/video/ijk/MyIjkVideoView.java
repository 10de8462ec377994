package com.evdanix.video.ijk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The old play screen's player (VideoPlayActivity): an IjkVideoView with the screen's title,
 * study count, the last play position to resume from, the definitions offered, and a message
 * line over the picture (no network, no url, feedback, continue). It keeps the played position
 * and the duration of the current lecture (currentPosition / totalDuration, in milliseconds) for
 * the lecture list to save, and the seconds watched since the source was set (getWatchTime).
 */
public class MyIjkVideoView extends IjkVideoView {

    /** The user asked to keep playing with the screen in the background. */
    public boolean isOpenPlaybg;
    /** A definition change is under way; the list clears it when a lecture is chosen. */
    public boolean hasChangeDf;
    public long currentPosition;
    public long totalDuration;
    /** The mobile-network prompt while it shows. */
    public PopupWindow popChooseDialog;

    private int courseId;
    private String title;
    private int num;
    private int lastPosition;
    private int reloadNum;
    private boolean showDis;
    private String dataSource;
    private List<VideoUrlBean> videoUrlList = new ArrayList<>();
    private long watchStart;
    private long watchedMillis;
    private float speed = 1f;
    private TextView messageView;

    public MyIjkVideoView(Context context) {
        super(context);
    }

    public MyIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Where the next source starts, in milliseconds. */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void resetReloadNum() {
        reloadNum = 0;
    }

    /** Whether the definition choice is shown (the source came from the definition list). */
    public void setShowDis(boolean showDis) {
        this.showDis = showDis;
    }

    /** The urls of the lecture by definition; the first one is played. */
    public void setVideoUrlList(List<VideoUrlBean> list) {
        videoUrlList = list == null ? new ArrayList<VideoUrlBean>() : list;
        if (!videoUrlList.isEmpty() && videoUrlList.get(0).getVideoUrl() != null) {
            setDataSource(videoUrlList.get(0).getVideoUrl());
        }
    }

    /** Plays the path from the last position given. */
    public void setDataSource(String path) {
        saveProgress();
        dataSource = path;
        watchedMillis = 0;
        watchStart = 0;
        hideMessage();
        setVideoPath(path);
        if (lastPosition > 0) {
            seekTo(lastPosition);
        }
        setSpeed(speed);
        start();
    }

    @Override
    public void start() {
        super.start();
        if (watchStart == 0) {
            watchStart = System.currentTimeMillis();
        }
    }

    @Override
    public void pause() {
        saveProgress();
        stopWatchClock();
        super.pause();
    }

    @Override
    public void stopPlayback() {
        saveProgress();
        stopWatchClock();
        super.stopPlayback();
    }

    @Override
    protected void onPlaybackCompleted() {
        stopWatchClock();
    }

    private void stopWatchClock() {
        if (watchStart != 0) {
            watchedMillis += System.currentTimeMillis() - watchStart;
            watchStart = 0;
        }
    }

    /** Takes the player's position and duration of the current lecture. */
    private void saveProgress() {
        if (dataSource == null) {
            return;
        }
        int pos = getCurrentPosition();
        int dur = getDuration();
        if (dur > 0) {
            currentPosition = pos;
            totalDuration = dur;
        }
    }

    /** Seconds watched since the source was set; also takes the current position and duration. */
    public int getWatchTime() {
        saveProgress();
        long millis = watchedMillis;
        if (watchStart != 0) {
            millis += System.currentTimeMillis() - watchStart;
        }
        return (int) (millis / 1000);
    }

    /** Brings the playing back after the screen returns, unless it is playing already. */
    public void onResume() {
        if (dataSource != null && !isPlaying()) {
            start();
        }
    }

    public void onDestroy() {
        dismissSpeed();
        dismissSpeedRro();
        dissmissController();
        if (popChooseDialog != null && popChooseDialog.isShowing()) {
            popChooseDialog.dismiss();
        }
        popChooseDialog = null;
        stopPlayback();
        release();
    }

    public void resetSpeed() {
        speed = 1f;
        setSpeed(speed);
    }

    public void noNetShow() {
        pause();
        showMessage(getContext().getString(R.string.video_nonet));
    }

    /** The lecture has no url to play. */
    public void noNetShowForNoUrl() {
        pause();
        showMessage(getContext().getString(R.string.video_nonet));
    }

    /** Asks for feedback on a video that fails to play. */
    public void showFankuai() {
        showMessage("feedback");
    }

    /** Offers to go on from the last position. */
    public void showContinueStudy() {
        if (lastPosition > 0) {
            showMessage("continue " + (lastPosition / 1000) + "s");
        }
    }

    /** Shows the loading state until the source plays. */
    public void showProcess() {
        showMessage("loading");
    }

    public void dismissSpeed() {
        hideMessage();
    }

    public void dismissSpeedRro() {
        hideMessage();
    }

    public void dissmissController() {
        hideMessage();
    }

    /** Back in full screen: leaves full screen. */
    public void onBackPressed() {
        screentPortrait();
    }

    /** Turns the screen back to portrait. */
    public void screentPortrait() {
        if (getContext() instanceof android.app.Activity) {
            ((android.app.Activity) getContext()).setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Playing over the mobile network: pauses and asks whether to go on. */
    public void showRunoffDialog() {
        pause();
        View popWindow = LayoutInflater.from(getContext()).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView runoffTitle = (TextView) popWindow.findViewById(R.id.runoff_title);
        TextView runoffContent = (TextView) popWindow.findViewById(R.id.runoff_content);
        TextView goon = (TextView) popWindow.findViewById(R.id.tv_goon);
        TextView wifistate = (TextView) popWindow.findViewById(R.id.tv_wifistate);
        runoffTitle.setText(getContext().getString(R.string.video_runoff_download_title));
        runoffContent.setText(getContext().getString(R.string.video_runoff_download_content));
        goon.setText(getContext().getString(R.string.video_runoff_download_goon));
        wifistate.setText(getContext().getString(R.string.video_runoff_download_state));
        final PopupWindow pop = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        goon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                popChooseDialog = null;
                start();
            }
        });
        wifistate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                popChooseDialog = null;
            }
        });
        popChooseDialog = pop;
        if (getWindowToken() != null) {
            pop.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    void showMessage(String text) {
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    void hideMessage() {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }
}
