package com.evdanix.video.ijk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.video.HorizontalVideoActivity;
import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.utils.VideoHelper;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The landscape course player view (HorizontalVideoActivity): the old player's view with a bar
 * over the picture holding the title, the definition choice, a download entry (K12) and, once a
 * K12 lesson has ended, the practice entry. A playing error goes to the screen, which switches
 * lines once (errorChangeData) and otherwise calls playError; a lesson played to the end is
 * marked finished on the screen. The statistics step set here is shared by every instance.
 */
public class LandIjkVideoView extends MyIjkVideoView {

    /** Which step of the class-video statistics the landscape player reports. */
    private static int tongjiStep;

    /** Lecture type 6: a direct address with no other line to switch to. */
    private static final int PLAY_TYPE_DIRECT = 6;

    private boolean isK12;
    private int playType;
    private boolean definitionHidden;
    private List<VideoUrlBean> urlList = new ArrayList<>();
    private int urlIndex;
    private long sessionStart;

    private LinearLayout topBar;
    private TextView titleView;
    private TextView definitionView;
    private TextView downloadView;
    private TextView practiseView;

    public LandIjkVideoView(Context context) {
        super(context);
        init();
    }

    public LandIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static void setTongjiStep(int step) {
        tongjiStep = step;
    }

    public static int getTongjiStep() {
        return tongjiStep;
    }

    private void init() {
        sessionStart = System.currentTimeMillis();
        topBar = new LinearLayout(getContext());
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(0x66000000);
        titleView = barText(null);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(titleView);
        definitionView = barText(getContext().getString(R.string.video_land_definition));
        definitionView.setVisibility(View.GONE);
        definitionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDefinition();
            }
        });
        topBar.addView(definitionView);
        downloadView = barText(getContext().getString(R.string.video_land_download));
        downloadView.setVisibility(View.GONE);
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).addDownloadList();
                }
            }
        });
        topBar.addView(downloadView);
        practiseView = barText(getContext().getString(R.string.video_land_practise));
        practiseView.setVisibility(View.GONE);
        practiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).gotoPractise();
                }
            }
        });
        topBar.addView(practiseView);
        addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (playType != PLAY_TYPE_DIRECT && getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).errorChangeData();
                } else {
                    playError();
                }
                return true;
            }
        });
        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (getContext() instanceof HorizontalVideoActivity) {
                    ((HorizontalVideoActivity) getContext()).setIsFinish(1);
                }
                if (isK12) {
                    practiseView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private TextView barText(String text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        view.setText(text);
        return view;
    }

    public void setIsK12(boolean isK12) {
        this.isK12 = isK12;
    }

    /** K12 lessons can be downloaded from the player. */
    public void showDownload() {
        downloadView.setVisibility(View.VISIBLE);
    }

    /** K12 plays the one line chosen online: no definition choice. */
    public void hiddenK12() {
        hiddenDefinition();
    }

    public void hiddenDefinition() {
        definitionHidden = true;
        definitionView.setVisibility(View.GONE);
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /** The definition choice shows only for a source from the definition list, and not once hidden. */
    @Override
    public void setShowDis(boolean showDis) {
        super.setShowDis(showDis);
        definitionView.setVisibility(showDis && !definitionHidden && urlList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoUrlList(List<VideoUrlBean> list) {
        urlList = list == null ? new ArrayList<VideoUrlBean>() : list;
        urlIndex = 0;
        super.setVideoUrlList(list);
        setShowDis(true);
    }

    /** Plays the next definition of the list from where the current one is. */
    private void nextDefinition() {
        if (urlList.size() < 2) {
            return;
        }
        urlIndex = (urlIndex + 1) % urlList.size();
        String url = urlList.get(urlIndex).getVideoUrl();
        if (url != null) {
            setLastPosition(getCurrentPosition());
            setDataSource(url);
        }
    }

    /** The video can't be played on either line: stops and says so. */
    public void playError() {
        pause();
        showMessage(getContext().getString(R.string.video_land_play_error));
    }

    /** Seconds watched since the source was set. */
    public int getTime() {
        return getWatchTime();
    }

    /**
     * Leaving with back: reports the time spent in the player (start and end, ms) to the class
     * video statistics, when a statistics step has been set.
     */
    public void goToBackTongJi() {
        if (tongjiStep != 0) {
            VideoHelper.getInstance().onTongjiV1Listener(tongjiStep, playType, sessionStart,
                    System.currentTimeMillis(), isK12 ? 1 : 0, false);
        }
    }
}
