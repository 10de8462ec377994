/*
 * Splash screen that waits two seconds, then routes by a launch counter kept in shared
 * preferences. The first run goes to the plan setup screen. Later runs show a banner fragment when
 * the network and the banner check both pass, and otherwise go to the main screen. Routing goes
 * through the static WelcomeHandler, which turns message 0 into startMain and message 1 into
 * startCustomPlan. A banner click arrives as a BannerClickEvent over EventBus, so the registration
 * in initViews is paired with unregistering in onDestroy, which also drops pending delayed work
 * and the banner fragment.
 */
package com.torvofen.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.welcome_banner.BannerChecker;
import com.example.welcome_banner.BannerClickEvent;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.torvofen.app.R;
import com.torvofen.app.activity.customstuplan.CustomStuPlanActivity_;
import com.torvofen.app.activity.customstuplan.SJNCustomStuPlanActivity_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.SpUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {

    FrameLayout bannerLayout;

    private int startTimes;
    private WelcomeHandler handler;
    WelcomeBannerFragment bannerFragment;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        // The handler holds the activity only weakly, so a message still queued after the screen
        // closes does not keep the activity in memory.
        handler = new WelcomeHandler(this);
        bannerLayout = (FrameLayout) findViewById(R.id.fm_banner_layout);
        startWelcomeTimer();
    }

    @Override
    public void loadData() {

    }

    private void startWelcomeTimer() {
        // Runs after 2000 ms on the handler's looper thread; onDestroy removes it if the screen
        // closes before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count defaults to 0 when the key was never written.
                startTimes = (Integer) SpUtils.get(WelcomeActivity.this, "kjs_sp", "start_times", 0);
                // Example: a fresh install reads 0 and sends message 1, opening the plan screen,
                // and 1 is stored, so the next launch takes the else branch.
                if (startTimes < 1) { //第一次启动显示的界面
                    handler.sendEmptyMessage(1);
                } else {
                    if (NetworkUtils.isNetworkAvailable(getApplication()) && BannerChecker.check(getApplicationContext())) {
                        bannerFragment = new WelcomeBannerFragment();
                        // commitAllowingStateLoss lets the add go through even if the activity's
                        // state was saved during the two-second wait. No message is sent on this
                        // branch, so leaving the screen depends on a BannerClickEvent.
                        getSupportFragmentManager().beginTransaction().add(R.id.fm_banner_layout, bannerFragment).commitAllowingStateLoss();
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
                // The counter is incremented and saved on every branch, including the banner
                // branch.
                startTimes++;
                SpUtils.put(WelcomeActivity.this, "kjs_sp", "start_times", startTimes);
            }
        }, 2000);

    }

    private void startCustomPlan() {
        // 第一次启动 查看各个app中是不是定制学习计划界面样式不同
        Intent mIntent;
        // Only the first package name picks the two-page SJN variant; the other two branches both
        // open the three-page plan screen.
        if (getPackageName().equals("com.shejiniu.app")){
            mIntent = new Intent(this, SJNCustomStuPlanActivity_.class);
        }else if (getPackageName().equals("com.torvofen.app")){
            mIntent = new Intent(this, CustomStuPlanActivity_.class);
        } else {
            mIntent = new Intent(this, CustomStuPlanActivity_.class);
        }
        startActivity(mIntent);
        finish();

    }

    private void startMain() {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

    public void onEvent(BannerClickEvent event) {
        // Main is started first, so a web page opened below stacks on top of it and closing that
        // page returns to main. Only type 5 opens a page; any other type just lands on main.
        startMain();
        switch (event.getType()) {
            case 5:
                // 打开横幅对应的网页
                String url = event.getUrl();
                String sharePicUrl = event.getSharePicUrl();
                Intent intent = new Intent(WelcomeActivity.this, WebActivity_.class);
                intent.putExtra("url", url);
                intent.putExtra("show_share", true);
                intent.putExtra("share_pic_url", sharePicUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending callback and message, including the delayed runnable
        // if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        if (bannerFragment != null && bannerFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(bannerFragment).commitAllowingStateLoss();
        }
    }


    static class WelcomeHandler extends Handler {
        private WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            // The activity has already been collected, so there is nothing left to navigate from.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.startMain();
                    break;
                case 1:
                    activity.startCustomPlan();
                    break;

            }

        }
    }

}
