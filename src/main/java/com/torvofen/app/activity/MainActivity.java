/*
 * Hosts the app's four bottom tabs (home, study plan, me, live) as fragments stacked in one
 * container and toggled by hide and show, and ties the logged-in user to the upload, crash,
 * customer-service, NPS and feedback SDKs. A radio button turning checked drives switchFragment,
 * so selectTab and setChecked are the route for changing the visible tab. The presenter reports
 * plan results back through the PlanView callbacks, which update the user saved in UserManager and
 * post PlanCurrentBean on EventBus. onResume refreshes plan data, the message dot (notices first,
 * then unread questions) and SDK state, while a broadcast receiver for the package-prefixed
 * npsFeedbackShare action opens sharing or feedback.
 */
package com.torvofen.app.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.living_sdk.living.emotion.LivingEmotionAssist;
import com.evdanix.living_sdk.living.emotion.LivingExpressionAssist;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.onlineconfig.api.OnlineConfigRegistry;
import com.evdanix.video.callback.VideoQuestionHelper;
import com.evdanix.video.utils.AppUtil;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.xn.XnManager;
import com.example.welcome_banner.BannerChecker;
import com.torvofen.app.KJSApplicationLike;
import com.torvofen.app.R;
import com.torvofen.app.activity.me.PutQuestionsActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.base.ActivityCallback;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.EventMessage;
import com.torvofen.app.bean.MessageDotBean;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.bean.Plan;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.QuestionReadBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.fragment.home.HomeFragment_;
import com.torvofen.app.fragment.live.LiveFragment_;
import com.torvofen.app.fragment.me.MeFragment_;
import com.torvofen.app.fragment.studyplan.StudyPlanFragment_;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.http.SSOService;
import com.torvofen.app.manager.CourseListView;
import com.torvofen.app.manager.EventRegistry;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.MessageApi;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.ShareHelper;
import com.torvofen.app.util.SpUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Main screen that implements the radio listener, the plan view, the base-class creation callback
 * and CourseListView, so the presenter and the base class both call back into this instance.
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        MainContract.PlanView, ActivityCallback, CourseListView {
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * 首页
     */
    private static final int INDEX_HOME = 1;
    /**
     * 学习计划
     */
    private static final int INDEX_STUDY_PLAN = 2;
    /**
     * 我
     */
    private static final int INDEX_ME = 3;
    /**
     * 直播
     */
    private static final int INDEX_LIVE = 4;
    /**
     * 首页键
     */
    RadioButton homeRadio;
    /**
     * 学习计划键
     */
    RadioButton studyPlanRadio;
    /**
     * 我键
     */
    RadioButton meRadio;
    /**
     * 直播
     */
    RadioButton liveRadio;
    /**
     * 消息有更新的小圆点
     */
    View messageDot;
    /**
     * Fragment的容器
     */
    FrameLayout fragmentContainer;
    /**
     * Tab to show on startup, replaced by the "key_mian_type" extra each time onNewIntent runs; it
     * is read only after the radio listeners are attached in loadData.
     */
    private int mainType = INDEX_HOME;
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();
    MainPresenter presenter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    boolean restored = false;

    @Override
    public void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a restore the FragmentManager recreates the saved fragments itself, so each one is
        // looked up by tag and only added when missing; adding unconditionally would stack a
        // second copy of every tab in the container.
        if (savedInstanceState != null) {//不为空则获取保存的Fragment
            LogUtils.trace(TAG + "Log", "onCreate:不为空");
            restored = true;
            homeFragment = fragmentManager.findFragmentByTag("recommend");
            if (homeFragment == null) {
                homeFragment = new HomeFragment_();
                transaction.add(R.id.ac_main_flayout, homeFragment, "recommend");
            }
            studyPlanFragment = fragmentManager.findFragmentByTag("studyplan");
            if (studyPlanFragment == null) {
                studyPlanFragment = new StudyPlanFragment_();
                transaction.add(R.id.ac_main_flayout, studyPlanFragment, "studyplan");
            }
            meFragment = fragmentManager.findFragmentByTag("me");
            if (meFragment == null) {
                meFragment = new MeFragment_();
                transaction.add(R.id.ac_main_flayout, meFragment, "me");
            }
            liveFragment = fragmentManager.findFragmentByTag("live");
            if (liveFragment == null) {
                liveFragment = new LiveFragment_();
                transaction.add(R.id.ac_main_flayout, liveFragment, "live");
            }
        } else {//为空则创建新的Fragment
            homeFragment = new HomeFragment_();
            studyPlanFragment = new StudyPlanFragment_();
            meFragment = new MeFragment_();
            liveFragment = new LiveFragment_();
            // On a fresh start all four are added at once and stay attached; switchFragment only
            // hides and shows them, so no tab is recreated when switching.
            transaction.add(R.id.ac_main_flayout, homeFragment, "recommend")
                    .add(R.id.ac_main_flayout, studyPlanFragment, "studyplan")
                    .add(R.id.ac_main_flayout, meFragment, "me")
                    .add(R.id.ac_main_flayout, liveFragment, "live");
            LogUtils.trace(TAG + "Log", "onCreate:为空");
        }
        transaction.commit();
    }

    /**
     * 首页
     */
    Fragment homeFragment;
    /**
     * 学习计划
     */
    Fragment studyPlanFragment;
    /**
     * 个人中心fragment
     */
    Fragment meFragment;
    //直播
    Fragment liveFragment;
    /**
     * 当前的RadioButton
     */
    RadioButton currentRadio;

    /**
     * 启动次数
     */
    int startTimes;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_main);
    }

    private User planUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The callback is handed over before super.onCreate runs; initViews, initFragments,
        // initData, bindListeners and loadData are never called from this class itself.
        setCreateCallback(this);
        super.onCreate(savedInstanceState);
        // Customer-service setup, the live-stream resource check and feedback init run after the
        // base creation; the last two do their work on an IO thread.
        initXiaoNeng();
        initLivingResources(this);
        //初始化百川
        initFeedback();
    }

    /**
     * 初始化小能客服
     */
    private void initXiaoNeng() {
        // The first bundle styles the title bar and must be applied before init receives the
        // second bundle with the service id, group, app type and app name.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("barlayoutcolor", getResources().getColor(R.color.rh_color2));
        bundle1.putInt("bartitlecolor", Color.WHITE);
        bundle1.putBoolean("bbtvisible", false);
        bundle1.putInt("barbackimg", R.drawable.xn_back_seletor);
        bundle1.putInt("baroverimg", R.drawable.over);
        bundle1.putBoolean("baroverimgvisible", false);
        XnManager.setTitleBarStyle(bundle1);
        Bundle bundle2 = new Bundle();
        String settingId = OnlineConfig.getInstance().getConfig(this, "xiaoneng_id");
        // Falls back to a fixed id when the online config has no value for "xiaoneng_id", so init
        // never receives an empty id.
        bundle2.putString("xnId", TextUtils.isEmpty(settingId) ? "YOUR_XIAONENG_SETTING_ID" : settingId);
        bundle2.putString("groupName", "报班咨询");
        bundle2.putInt("appType", 24);
        bundle2.putString("appName", getResources().getString(R.string.app_name));
        XnManager.init(bundle2);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in onCreate, so any method that uses presenter
        // needs initData to have run first.
        presenter = new MainPresenter(this, this);
        startService(new Intent(this, SSOService.class));
    }

    private long lastBackPressTime;

    private NpsShareReceiver shareReceiver;

    @Override
    public void bindListeners() {
        // Registers for EventBus, which delivers MessageDotBean, EventMessage and NpsAdvertisement
        // to the onEvent methods below by their parameter type; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //feedback
        shareReceiver = new NpsShareReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".npsFeedbackShare");
        // From Android 13 a receiver registered at runtime has to state whether it is exported;
        // this one is registered as not exported, and older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareReceiver, filter);
        }
        // Captures the current user for the plan callbacks; onPlanCreated writes the new plan id
        // into it and onPlanCurrentSet later copies that id into the stored user.
        planUser = UserManager.getInstance().getUser();
        EventRegistry.getInstance().register(this);
        OnlineConfigRegistry.getInstance().register(this);

        // Upload service, user status and the crash-report id are set up only for an already
        // logged-in user; a later login is handled by onEvent(EventMessage).
        if (UserManager.getInstance().isLogin()) {
            UploadServiceManager.getInstance(this).start(UserManager.getInstance().getUserId(), UserManager.getUserKey(this));
            presenter.getUserStatus(this, UserManager.getInstance().getUserId());
            updateCrashUserId();
        }

        // Video pages ask this activity to open the question form; a logged-out user gets the
        // login screen instead, and true is returned in both cases.
        VideoQuestionHelper.setOnAskQuestionListener(new VideoQuestionHelper.OnAskQuestionListener() {
            @Override
            public boolean onAskQuestion(String url, int courseId, int lectureId) {
                Log.e("UploadManager", "url:" + url + " i: " + courseId + " i1:" + lectureId);
                if (UserManager.getInstance().isLogin()) {//登录
                    Intent intent = new Intent(MainActivity.this, PutQuestionsActivity_.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("lectureId", lectureId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity_.class);
                    startActivity(intent);
                }
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the static question listener so the video helper no longer holds this activity
        // once it is destroyed.
        VideoQuestionHelper.setOnAskQuestionListener(null);
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before bindListeners created the receiver,
        // which would otherwise make unregisterReceiver throw.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent comes first so that getIntent below reads the new extras rather than the ones
        // the activity was started with.
        setIntent(intent);
        super.onNewIntent(intent);
        LogUtils.trace(TAG + "Log", "onNewIntent");
        mainType = getIntent().getIntExtra("key_mian_type", INDEX_HOME);
        selectTab(mainType);
    }

    @Override
    public void loadData() {
        LogUtils.trace(TAG + "Log", "initListener");
        // Listeners are attached before selectTab, because setChecked only switches fragments
        // through onCheckedChanged.
        homeRadio.setOnCheckedChangeListener(this);
        studyPlanRadio.setOnCheckedChangeListener(this);
        meRadio.setOnCheckedChangeListener(this);

        liveRadio.setOnCheckedChangeListener(this);

        selectTab(mainType);
        //直接跳转到计划列表
        studyPlanRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "kj_tab_dibutab_xuexijihua");
                if (UserManager.getInstance().isLogin()) {
                    studyPlanRadio.setChecked(true);
                } else {
                    currentRadio.setChecked(true);
                    Intent intent = new Intent(MainActivity.this, LoginActivity_.class);
                    startActivity(intent);
                }
            }
        });

        // 使计划用户直接到学习计划界面
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getPlanId() != 0) {

            selectTab(INDEX_STUDY_PLAN);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a new patch is flagged the process is restarted at once and the rest of onResume
        // never runs.
        if (KJSApplicationLike.haveNewPatch) {
            restartForPatch();
        }
        BannerChecker.check(getApplicationContext());
        MobclickAgent.onResume(this);
        //检查是否存在新消息
        if (UserManager.getInstance().isLogin()) {
            LogUtils.log("onlogin", "regist_plan2");
            User user = UserManager.getInstance().getUser();
            // Both the current plan and the user info are reloaded on every resume, so plan
            // changes made on other screens reach this activity.
            presenter.loadCurrentPlan(this, user.getId());
            presenter.loadUserInfo(this, UserManager.getInstance().getUser().getId());
            //检测最新公告
            //检测消息小圆点
            startTimes = (int) SpUtils.get(this, "kjs_sp", "start_times", 0);
            if (startTimes > 1) {
                checkNotice();
            }
            // The plan-finished check runs only for a user who has a plan; the presenter reports a
            // finished plan through openPlanCompletedPage.
            if (UserManager.getInstance().getUser().getPlanId() != 0) {
                //判断计划是否结束
                presenter.checkPlanFinished(this, UserManager.getInstance().getUserId(), UserManager.getInstance().getUser().getPlanId());
            }
        } else {
            // A logged-out user never sees the message dot.
            messageDot.setVisibility(View.GONE);
        }
        if (UserManager.getInstance().isLogin()) {
            UploadServiceManager.getInstance(this).start(UserManager.getInstance().getUserId(), UserManager.getUserKey(this));
        }
        //检测NPS弹框
        NpsManager.getInstance().onResume(getApplicationContext());
        //检测在线配置
        OnlineConfig.getInstance().update(getApplicationContext());
    }

    /**
     * 重启生效
     */
    private void restartForPatch() {
        Log.v("Tinker", "补丁需要生效重启了");
        // Schedules the activity to start again 100 ms from now and then kills the process; the
        // alarm has to be set before killProcess, since nothing after that line runs.
        Intent mBackIntent = new Intent(this, MainActivity_.class);
        PendingIntent restartIntent = PendingIntent.getActivity(
                this, 123456, mBackIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        //退出程序
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                restartIntent);
        // Clears the flag before the kill so that this process does not enter restartForPatch
        // again.
        KJSApplicationLike.haveNewPatch = false;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        NpsManager.getInstance().onPause(getApplicationContext());
    }

    /**
     * Fetches notices for the user and checks only the first element; errors are ignored and leave
     * the dot as it was.
     */
    private void checkNotice() {
        MessageApi.getNotices(this, null, new Subscriber<BaseModle<ArrayList<NoticeBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseModle<ArrayList<NoticeBean>> modle) {
                ArrayList<NoticeBean> list = modle.getResInfo();
                // An empty or missing list, or a first notice that is not new, falls through to
                // the unread-question check, so the dot reflects questions only when there is no
                // new notice.
                if (list != null && list.size() > 0) {
                    //是否有了更新
                    boolean isHaveModle = MessageApi.isNewNotice(MainActivity.this, list.get(0).getId() + "");
                    LogUtils.log("havemessage1111", isHaveModle + "");
                    if (isHaveModle) {
                        // Shows the dot locally and posts it so other subscribers update too; this
                        // activity also receives its own post.
                        EventBus.getDefault().post(new MessageDotBean(true));
                        messageDot.setVisibility(View.VISIBLE);
                        //判断是否需要弹出公告
                        boolean showNotice = MessageApi.shouldShowNotice(MainActivity.this, list.get(0).getId() + "");
                        // The notice screen opens only when MessageApi says it should and no NPS
                        // dialog is showing, so the two popups never overlap.
                        if (showNotice && !NpsManager.getInstance().isShowing()) {
                            Intent intent = new Intent(MainActivity.this, ImportantNoticeActivity_.class);
                            intent.putExtra("key_noticebean", (Serializable) list.get(0));
                            startActivity(intent);
                        }
                    } else {
                        checkUnreadQuestions();
                    }
                } else {
                    checkUnreadQuestions();
                }
            }
        }, UserManager.getInstance().getUserId());
    }

    /**
     * Sets the dot from the server's unread-question flag; every failure callback is empty, so a
     * failed request keeps the current dot state.
     */
    private void checkUnreadQuestions() {
        MessageApi.getQuestionReadState(this, null, new HttpSubscriber<BaseModle<QuestionReadBean>>(MainActivity.this, false) {
            @Override
            public void onFailure(BaseModle<QuestionReadBean> modle) {

            }

            @Override
            public void onException(Throwable e, BaseModle<QuestionReadBean> modle) {

            }

            @Override
            public void onOtherResult(BaseModle<QuestionReadBean> modle) {

            }

            @Override
            public void onSuccess(BaseModle<QuestionReadBean> modle) {
                // getResInfo must be non-null on success, or this line throws.
                if (modle.getResInfo().isUnRead()) {
                    messageDot.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageDotBean(true));
                } else {
                    messageDot.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageDotBean(false));
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCompleted() {

            }
        }, UserManager.getInstance().getUserId());
    }

    //根据公告显示信息的小圆点
    public void onEvent(MessageDotBean messageDotBean) {
        LogUtils.log("messageDotEvent", messageDotBean.isShowDot() + "");
        if (messageDotBean.isShowDot()) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only for message type 8890; every other EventMessage is ignored.
     */
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage.getMessageType() == 8890) {
            LogUtils.log("onlogin", "onLogin_main");
        /*登录成功，返回Main时，就需要登陆*/
            UploadServiceManager.getInstance(MainActivity.this).setUserId(UserManager.getInstance().getUserId());
            UploadServiceManager.getInstance(MainActivity.this).start(UserManager.getInstance().getUserId(), UserManager.getUserKey(this));
            LogUtils.log("onlogin", "onLogin_main" + UserManager.getInstance().getLoginToken());
            AppUtil.getInstance().initUser(this, UserManager.getInstance().getUserId(), UserManager.getInstance().getLoginToken(), false);
            //获取用户状态
            presenter.getUserStatus(this, UserManager.getInstance().getUserId());
            // The VIP flag is passed to the banner checker only when the user carries VIP info;
            // otherwise the previous setting stays.
            if (UserManager.getInstance().getUser().getVipInfo() != null) {
                BannerChecker.setVip(this, UserManager.getInstance().getUser().getVipInfo().isVip());
            }
            NpsManager.getInstance().setUserId(getApplicationContext(), UserManager.getInstance().getUserId());
            CrashReport.setUserId(UserManager.getInstance().getUserId() + "");
            //更新崩溃上报的用户标识
            updateCrashUserId();
            //登录小能客服
            XnManager.login(UserManager.getInstance().getUserId() + "",
                    TextUtils.isEmpty(UserManager.getInstance().getUser().getNickName()) ? "" : UserManager.getInstance().getUser().getNickName());
        }
    }

    /**
     * Sets the crash-report user to the id alone, or to id + "_" + nickname when a nickname
     * exists; for id 42 and nickname "amy" that gives "42_amy".
     */
    private void updateCrashUserId() {
        //更新用户信息为userId
        if (TextUtils.isEmpty(UserManager.getInstance().getUser().getNickName())) {
            CrashReport.setUserId(UserManager.getInstance().getUserId() + "");
        } else {
            CrashReport.setUserId(UserManager.getInstance().getUserId() + "_" + UserManager.getInstance().getUser().getNickName());
        }
    }

    /**
     * Passes 0 to the NPS manager only when the important-notice screen is not showing and the
     * network is available, and -2 otherwise.
     */
    public void onEvent(NpsAdvertisement npsAdvertisement) {
        if (!ImportantNoticeActivity.isShowing && NetworkUtils.isNetworkAvailable(this)) {
            NpsManager.getInstance().showAdvertisement(getApplicationContext(), 0);
        } else {
            NpsManager.getInstance().showAdvertisement(getApplicationContext(), -2);
        }
    }

    /**
     * Checks the radio for the given tab index, which reaches switchFragment through
     * onCheckedChanged; checking an already checked radio fires no change, so the visible fragment
     * stays as it is.
     */
    public void selectTab(final int type) {
        LogUtils.trace(TAG + "Log", "setChoiceType:" + type);
        switch (type) {
            case INDEX_HOME:
                homeRadio.setChecked(true);
                break;
            case INDEX_STUDY_PLAN:
                studyPlanRadio.setChecked(true);
                break;
            case INDEX_ME:
                meRadio.setChecked(true);
                break;

            case INDEX_LIVE:
                liveRadio.setChecked(true);
                break;

            default:
                homeRadio.setChecked(true);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each check change also unchecks another button; only the newly checked one switches
        // fragments.
        if (isChecked) {
            switchFragment(buttonView.getId());
        }
    }

    /**
     * Records the current radio and then commits one transaction that shows the chosen fragment
     * and hides the other three.
     */
    private void switchFragment(int resId) {
        LogUtils.trace(TAG + "Log", "switchContent" + resId);
        // Study plan is not assigned here, so currentRadio keeps the previous tab, which the study
        // plan click handler uses to go back; an unknown id leaves currentRadio and fragment
        // visibility unchanged and commits an empty transaction.
        switch (resId) {
            case R.id.rb_home:
                currentRadio = homeRadio;
                break;

            case R.id.rb_live:
                currentRadio = liveRadio;

                break;
            case R.id.rb_me:
                currentRadio = meRadio;
                break;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (resId) {
            case R.id.rb_home:
                currentRadio = homeRadio;
                ft.hide(meFragment)
                        .hide(studyPlanFragment)
                        .show(homeFragment)
                        .hide(liveFragment);
                break;
            case R.id.rb_study_plan:
                ft.hide(meFragment)
                        .show(studyPlanFragment)
                        .hide(homeFragment)
                        .hide(liveFragment);
                break;
            case R.id.rb_live:
                currentRadio = liveRadio;
                ft.hide(meFragment)
                        .hide(studyPlanFragment)
                        .hide(homeFragment)
                        .show(liveFragment);
                break;
            case R.id.rb_me:
                currentRadio = meRadio;
                ft.show(meFragment)
                        .hide(studyPlanFragment)
                        .hide(homeFragment)
                        .hide(liveFragment);
                break;
        }
        ft.commit();
    }


    @Override
    public void onRefreshStatus(boolean update) {

    }

    @Override
    public void onUserChanged(User user) {

    }

    @Override
    public void onPlanCreated(int planId) {

        LogUtils.log(TAG, "createsuccess");
        User user = UserManager.getInstance().getUser();
        LogUtils.log(TAG, "UUUUUU" + user.getPlanId());
        // Only a user without a plan has the new plan made current; the id is kept in planUser
        // until onPlanCurrentSet copies it into the stored user.
        if (user.getPlanId() == 0) {
            planUser.setPlanId(planId);
            LogUtils.log(TAG, "setplancurrent");
            presenter.setCurrentPlan(this, planId);

        }
        // Clearing the three selection ids makes createPlanIfInfoComplete and onPlanCurrentLoaded
        // return early, so the same plan is not created a second time.
        user.setDirectionId("");
        user.setIndustryId("");
        user.setPositionId("");
        UserManager.getInstance().saveUser(user);
    }

    @Override
    public void onPlanCurrentSet() {
        LogUtils.log(TAG, "setplancurrentsuccess" + planUser.getPlanId() + "___" + planUser.getPlanName());
        //更新userPlanId
        User user = UserManager.getInstance().getUser();
        // The stored user takes the id that onPlanCreated put into planUser; checking the study
        // plan radio then shows the plan tab.
        user.setPlanId(planUser.getPlanId());
        UserManager.getInstance().saveUser(user);
        studyPlanRadio.setChecked(true);
        //更新计划
        EventBus.getDefault().post(new PlanCurrentBean());
    }

    @Override
    public void onPlanCurrentLoaded(final PlanCurrentBean event) {
        User user = UserManager.getInstance().getUser();
        // The loaded plan id replaces the stored one, but the plan name is only replaced when the
        // response has a description.
        user.setPlanId(event.getId());
        if (!TextUtils.isEmpty(event.getDescribe())) {
            LogUtils.log("planNmae1", event.getDescribe() + "1");
            user.setPlanName(event.getDescribe());
        }
        UserManager.getInstance().saveUser(user);

        //更新计划信息
        EventBus.getDefault().post(new PlanCurrentBean());
        //在这里做计划创建工作
        if (TextUtils.isEmpty(user.getDirectionId()) || TextUtils.isEmpty(user.getIndustryId())
                || TextUtils.isEmpty(user.getPositionId()))
            return;
        LogUtils.log("plancreate", "plancreate1");
        presenter.createPlan(MainActivity.this, user.getId(), Integer.parseInt(user.getDirectionId()),
                Integer.parseInt(user.getIndustryId()), Integer.parseInt(user.getPositionId()));
    }

    public void selectStudyPlanTab() {
        studyPlanRadio.setChecked(true);
    }

    /**
     * Same completeness rule as onPlanCurrentLoaded: any empty selection id skips creation.
     */
    @Override
    public void createPlanIfInfoComplete() {
        User user = UserManager.getInstance().getUser();
        if (TextUtils.isEmpty(user.getDirectionId()) || TextUtils.isEmpty(user.getIndustryId())
                || TextUtils.isEmpty(user.getPositionId()))
            return;
        LogUtils.log("onlogin", "plancreate");
        presenter.createPlan(MainActivity.this, user.getId(), Integer.parseInt(user.getDirectionId()),
                Integer.parseInt(user.getIndustryId()), Integer.parseInt(user.getPositionId()));
    }

    @Override
    public void openPlanCompletedPage() {
        Intent intent = new Intent(MainActivity.this, WebActivityNoTitle_.class);
        // Builds the page address from the base URL; userId 42 and planId 7 give base +
        // "plan_completed.html?userId=42&planId=7".
        String url = ApiConfig.getBaseUrl() + "plan_completed.html?userId=" + UserManager.getInstance().getUserId() + "&planId=" + UserManager.getInstance().getUser().getPlanId();
        LogUtils.log("url_plan_completed", url);
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * Shows a loading message, then creates a plan for the current user from the ids carried by
     * the given Plan.
     */
    public void createPlan(final Plan plan) {

        /*创建计划*/
        showLoading("正在创建计划...");
        User user = UserManager.getInstance().getUser();
        presenter.createPlan(this, user.getId(), plan.getDirectionId(), plan.getIndustryId(), plan.getPositionId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听回退按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back must be pressed twice within 2000 ms to finish; a press at t=10000 shows the
            // toast, one at 11500 finishes, one at 12500 would only restart the window. With the
            // field still at 0, the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                showShortToast("再按一次退出程序");
            } else {
                finish();
            }
            return true;
        }
        // Only the back key is consumed here. Every other key code goes to the base class.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Listens for the package-prefixed npsFeedbackShare action and picks between sharing and
     * feedback by the "nps_castType" extra; any other value does nothing.
     */
    class NpsShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(context.getPackageName() + ".npsFeedbackShare")) {
                //返回的类型
                String backType = intent.getStringExtra("nps_castType");
                if ("nps_share".equals(backType)) {
                    String npsShareUrl = OnlineConfig.getInstance().getConfig(getApplicationContext(), "npsShareUrl");
                    String npsShareTitle = OnlineConfig.getInstance().getConfig(getApplicationContext(), "npsShareTitle");
                    String npsShareText = OnlineConfig.getInstance().getConfig(getApplicationContext(), "npsShareText");
                    // A share URL that is empty or does not contain "http" is replaced by an
                    // app-download page built from the package name.
                    if (npsShareUrl.isEmpty() || !npsShareUrl.contains("http")) {
                        npsShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName();
                    }
                    ShareHelper.share(MainActivity.this, npsShareTitle, npsShareText
                            , npsShareUrl, "http://static.example/image/app_need_image/com.torvofen.app/ic_launcher.png");
                } else if ("nps_feedback".equals(backType)) {//feedback
                    setFeedbackExtInfo();
                    FeedbackAPI.openFeedbackActivity();
                }
            }
        }

    }

    //反馈添加参数
    private void setFeedbackExtInfo() {
        // Attaches the nickname and user id to feedback; without a nickname the device id is sent
        // as the nickname and no user id is added. Any exception is printed and the ext info is
        // left unset.
        try {
            JSONObject extJson = new JSONObject();
            if (TextUtils.isEmpty(UserManager.getInstance().getUser().getNickName())) {
                extJson.put("nickname", ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId());
            } else {
                extJson.put("nickname", UserManager.getInstance().getUser().getNickName());
                extJson.put("userid", UserManager.getInstance().getUserId());
            }
            FeedbackAPI.setAppExtInfo(extJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     * 直播-初始化图片资源
     */
    public void initLivingResources(final Context context) {
        // Runs on an IO thread and unpacks the gift and emotion resources only when either XML has
        // no children or the gift config file is missing.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The util's static context is set before its XML helpers are called on this
                // thread.
                LivingUtil.context = MainActivity.this;
                //判断本地是否已经有礼物和表情的配置
                int giftNum = LivingUtil.getXmlChildCount(LivingEmotionAssist.GIFTPATH + File.separator + "living_gift.xml", "Gift");
                int emotionNum = LivingUtil.getXmlChildCount(LivingEmotionAssist.GIFTPATH + File.separator + "living_emotion.xml",
                        "Emotion");
                File configFile = new File(LivingEmotionAssist.GIFTPATH + File.separator + "living_gift.xml");
                //礼物和表情都有数据，并且礼物的配置文件存在时不再处理
                if (!(giftNum == 0 || emotionNum == 0 || !configFile.exists())) {
                    return;
                }
                LivingExpressionAssist.OperateGiftRes(MainActivity.this);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String o) {
                        LogUtils.log("living", "直播图片初始化完毕");
                    }
                }
        );

    }


    private void initFeedback() {
        // Initialises the feedback SDK on an IO thread, then emits one empty string and completes
        // so the success log runs on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                FeedbackAPI.init(MainActivity.this.getApplication(), "YOUR_FEEDBACK_APP_KEY");
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String o) {
                        LogUtils.log("initalibaichun", "ok");
                    }
                });

    }
}
