package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.gensee.media.PlaySpeed;

/**
 * The controls laid over the live player. What they can do depends on the room's kind, given as a
 * DuiaSDKControlInterface: everything (DuiaSDKAllInterface), the microphone without the slides
 * (DuiaSDKMackInterface), or the slides without the microphone (DuiaSDKPPTInterface). A tap on the
 * view plays or pauses the room; showOrHide shows or hides the controls.
 * A replay's player adds a bar at the bottom the first time it is used: play/pause, the time, the
 * progress, the speed (DuiaSDKSeekBarControlInterface, in landscape) and a button that swaps the
 * picture and the slides (DuiaSDKMainViewInterface).
 */
public class DuiaSDKControlView extends RelativeLayout {

    public interface DuiaSDKControlInterface {
        void playOrPause();
    }

    public interface DuiaSDKAllInterface extends DuiaSDKControlInterface {
    }

    public interface DuiaSDKMackInterface extends DuiaSDKControlInterface {
    }

    public interface DuiaSDKPPTInterface extends DuiaSDKControlInterface {
    }

    /**
     * What the replay's bar reports: the play button, a chosen speed and where the progress was
     * dragged to.
     */
    public interface DuiaSDKSeekBarControlInterface {
        void btnControl(View v);

        void speedControl(PlaySpeed ss);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * The replay's player, which shows the picture and the slides: exchangeMainView puts the one in
     * the small window into the player and the other into the small window.
     */
    public interface DuiaSDKMainViewInterface {
        void exchangeMainView();
    }

    private DuiaSDKControlInterface controlInterface;
    private DuiaSDKMainViewInterface mainViewInterface;
    private LinearLayout vodBar;
    private ImageView playActionView;
    private TextView playNowTime;
    private SeekBar playSeekBarView;
    private TextView beisu_view;
    private TextView exchangeView;
    /** true while the slides are in the player and the picture in the small window */
    private boolean pptInMain;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private boolean controlsShown = true;

    public DuiaSDKControlView(Context context) {
        this(context, null);
    }

    public DuiaSDKControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlInterface != null) {
                    controlInterface.playOrPause();
                }
            }
        });
    }

    public void setControlInterface(DuiaSDKControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    public void showOrHide() {
        controlsShown = !controlsShown;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(controlsShown ? View.VISIBLE : View.GONE);
        }
    }

    private void ensureVodBar() {
        if (vodBar != null) {
            return;
        }
        Context context = getContext();
        vodBar = new LinearLayout(context);
        vodBar.setOrientation(LinearLayout.HORIZONTAL);
        vodBar.setGravity(Gravity.CENTER_VERTICAL);
        vodBar.setBackgroundColor(Color.parseColor("#80000000"));
        playActionView = new ImageView(context);
        playActionView.setImageResource(R.drawable.duia_zbplay);
        playActionView.setContentDescription("播放");
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        vodBar.addView(playActionView, new LinearLayout.LayoutParams(size, size));
        playNowTime = new TextView(context);
        playNowTime.setTextColor(Color.WHITE);
        vodBar.addView(playNowTime);
        playSeekBarView = new SeekBar(context);
        playSeekBarView.setEnabled(false);
        vodBar.addView(playSeekBarView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        beisu_view = new TextView(context);
        beisu_view.setTextColor(Color.WHITE);
        beisu_view.setText(speedText(speed));
        beisu_view.setVisibility(View.GONE);
        vodBar.addView(beisu_view);
        exchangeView = new TextView(context);
        exchangeView.setTextColor(Color.WHITE);
        exchangeView.setText(R.string.living_vod_exchange);
        exchangeView.setPadding(size / 4, 0, size / 4, 0);
        exchangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainViewInterface != null) {
                    mainViewInterface.exchangeMainView();
                    pptInMain = !pptInMain;
                }
            }
        });
        vodBar.addView(exchangeView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(vodBar, lp);
    }

    private static String speedText(PlaySpeed speed) {
        return speed.getRate() + "X";
    }

    /** The replay's player, which the swap button turns to. */
    public void setMainViewInterface(DuiaSDKMainViewInterface mainViewInterface) {
        ensureVodBar();
        this.mainViewInterface = mainViewInterface;
    }

    /**
     * Lets the bar drive the replay: the play button, dragging the progress and the speed (shown
     * in landscape, orientation 2).
     */
    public void setSeekBarControlInterface(final DuiaSDKSeekBarControlInterface seekBarInterface, int orientation) {
        ensureVodBar();
        playActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarInterface.btnControl(v);
            }
        });
        playSeekBarView.setEnabled(true);
        playSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarInterface.onStopTrackingTouch(seekBar);
            }
        });
        beisu_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySpeed[] speeds = PlaySpeed.values();
                speed = speeds[(speed.ordinal() + 1) % speeds.length];
                beisu_view.setText(speedText(speed));
                seekBarInterface.speedControl(speed);
            }
        });
        beisu_view.setVisibility(orientation == 2 ? View.VISIBLE : View.GONE);
    }

    public ImageView getPlayActionView() {
        ensureVodBar();
        return playActionView;
    }

    public TextView getPlayNowTime() {
        ensureVodBar();
        return playNowTime;
    }

    public SeekBar getPlaySeekBarView() {
        ensureVodBar();
        return playSeekBarView;
    }

    public TextView getBeisu_view() {
        ensureVodBar();
        return beisu_view;
    }

    /**
     * Puts the slides back into the small window (and the picture into the player) if they were
     * swapped, as a newly opened replay starts.
     */
    public void restorePPTBg() {
        if (pptInMain && mainViewInterface != null) {
            mainViewInterface.exchangeMainView();
        }
        pptInMain = false;
    }
}
