/*
 * Builds the banner screen in code: an image fills a FrameLayout, with a skip label pinned
 * top-end, and both are filled from BannerChecker.getBanner. A main-thread Handler runs tick once
 * a second to count down. Skip, the end of the countdown and an image tap with a link all end
 * through finish, whose flag lets only the first caller post and stops the countdown.
 * onDestroyView removes any pending tick so it cannot touch skipView after the view is gone.
 */
package com.example.welcome_banner;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 启动页 banner：全屏显示 BannerChecker 缓存的图片，右上角“跳过 n”倒计时（showSeconds，默认 3 秒）。
 * 点图片且有链接时发出 BannerClickEvent(TYPE_OPEN_URL)，跳过或倒计时结束发出 BannerClickEvent(TYPE_CLOSE)。
 * 只发一次。
 */
public class WelcomeBannerFragment extends Fragment {

    /**
     * Bound to the main looper, so tick may update skipView directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private int secondsLeft;
    private boolean finished;
    private String linkUrl;
    private String sharePicUrl;

    /**
     * Each run decrements first. With showSeconds 3 the label reads 3, then 2, then 1, and the
     * close event fires on the third run, about three seconds after onCreateView.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish(new BannerClickEvent(BannerClickEvent.TYPE_CLOSE, null, null));
            } else {
                skipView.setText("跳过 " + secondsLeft);
                // Reposts itself only while time remains; finish removes any pending run.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView = new TextView(inflater.getContext());
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        // pad is 8dp converted to pixels. At density 2 it is 16px, which gives the label 32px
        // horizontal padding, 16px vertical padding and a 64px top margin.
        int pad = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad * 2, pad * 4, pad * 2, pad * 2);
        root.addView(skipView, lp);

        JSONObject banner = BannerChecker.getBanner(inflater.getContext());
        // Without a cached banner the image stays empty and no link is set, but the default
        // three-second countdown still runs.
        secondsLeft = 3;
        if (banner != null) {
            linkUrl = banner.optString("linkUrl", "");
            sharePicUrl = banner.optString("sharePicUrl", "");
            // Clamped to at least 1, so a zero or negative showSeconds still shows a number and
            // closes after one tick.
            secondsLeft = Math.max(1, banner.optInt("showSeconds", 3));
            Glide.with(this).load(banner.optString("imgUrl", "")).into(imageView);
        }
        skipView.setText("跳过 " + secondsLeft);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(new BannerClickEvent(BannerClickEvent.TYPE_CLOSE, null, null));
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the banner has no linkUrl, so without a link only the skip
                // label or the countdown ends the screen.
                if (!TextUtils.isEmpty(linkUrl)) {
                    finish(new BannerClickEvent(BannerClickEvent.TYPE_OPEN_URL, linkUrl, sharePicUrl));
                }
            }
        });
        handler.postDelayed(tick, 1000);
        return root;
    }

    private void finish(BannerClickEvent event) {
        // Stops a second event, for example from a skip tap in the same moment the countdown ends.
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
