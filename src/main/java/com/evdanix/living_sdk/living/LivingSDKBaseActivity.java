/*
 * Sets up the player screen that the subclasses build on, before any subclass code runs. onCreate
 * keeps the screen on, opens the preferences, guide store, cache and wake lock, copies the launch
 * extras into protected fields, finds the views and points their clicks at this activity, and only
 * then calls create(). Later lifecycle steps call super first and then their hook: resume(),
 * destroy() after pending tip messages are dropped, and onWindowChange() then the chooser's
 * configureImpl on rotation. initPager builds the pages once from PAGERSTATUE, which must already
 * hold 2, 3 or 4, and the outline page reports back through dg2ResetSeekPostion and
 * setPlayerHightUI.
 */
package com.evdanix.living_sdk.living;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.live.ui.view.DuiaSDKLoadingView;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.View.CustomGSPPT;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.control.click.DuiaChooseInterface;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.living_sdk.living.ui.living.receiver.BroadcastReceiverMgr;
import com.evdanix.living_sdk.living.ui.living.receiver.HeadsetPlugReceiver;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.VODFragmentContract;
import com.evdanix.living_sdk.living.util.SPUtils;
import com.evdanix.tool_core.net.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * The player screen both the live room (LivingSDKActivity) and the replay (RecordPlayActivity)
 * are built on: it reads the launch extras, finds the player's views, routes their clicks to
 * click(View) and calls the subclass at create, resume, orientation change and destroy.
 */
public abstract class LivingSDKBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** the package of the app that opens consultation itself rather than by broadcast */
    protected static final String duiaAppPackage = "com.evdanix.duiaapp";

    protected Context ctx;

    // launch extras
    protected String urlAddress;
    /**
     * Never null after readExtras: an absent "action" extra becomes "".
     */
    protected String livingAction;
    protected String startTime;
    /**
     * Also "" when the "FUNC" extra is absent, so configureImpl never receives null from here.
     */
    protected String funcString;
    protected String stringExtra;
    protected String courseName;
    protected String className;
    public String skuName;
    /**
     * Falls back to the "name" entry of the NAME_SHARED preferences only when the extra is
     * missing; LivingChatFragment puts it before each message.
     */
    protected String nickName;
    protected String QQ;
    /**
     * After readExtras this always contains "客服", either as given or as skuName + "客服".
     */
    protected String xiaoNengGroupName;
    protected String pacageMsg;
    protected int skuId;
    protected int liveId;
    /**
     * Defaults to -1 when the extra is absent, while the other ids default to 0.
     */
    protected int userId;
    protected int studentId;
    protected int classId;
    protected int courseId;
    protected int lessonId;
    protected boolean isLogined;
    public boolean realVip;

    // views
    protected RelativeLayout living_video;
    /** the same view as living_video: its background tells the state of the cast */
    protected RelativeLayout livingVideo;
    protected RelativeLayout player_container;
    protected RelativeLayout rl_other;
    protected CustomGSPPT view_can_drag_group;
    protected DuiaSDKControlView new_control_view;
    protected DuiaSDKLoadingView duia_loading_view;
    protected ViewPager living_main_pager;
    protected View xiaoneng_tongzhi;

    // player state
    protected DuiaLivingKitProxy livingKit;
    protected DuiaChooseInterface chooseInterface;
    protected HeadsetPlugReceiver headsetPlugReceiver;
    protected BroadcastReceiverMgr phoneReceiver;
    protected BackAskDialog mBackDialog;
    protected PowerManager.WakeLock mWakeLock;
    protected SharedPreferences sp;
    protected SPUtils guideSP;
    protected ACache mCache;
    protected List teacherClassesList;
    protected VODFragmentContract.dagangOrxnListener dagangOrxnListener;
    /**
     * Set only by initPager when PAGERSTATUE is 3, and null otherwise.
     */
    protected LivingChatFragment chatFragment;
    /** the replay's outline and chat page */
    protected LivingOutLineFragment outLineFragment;

    /** 2 replay, 3 live, 4 recommended replay: which pages the pager shows */
    protected int PAGERSTATUE;
    protected boolean isVideoExsit;
    protected boolean isPPTExsit;
    protected boolean isBaoKaAllowShow = true;
    protected boolean isBaoKaClicking;
    protected boolean isFirstComeIn;
    /** set when consultation is opened in landscape, so the room comes back to it */
    protected boolean isJumpToXiaoNengForResult;
    /** set once the viewer asked for consultation: the tip is not shown again */
    protected boolean tipZiXunHideAlways;
    protected long recommendStartTime;
    /** unread consultation messages shown on the tip */
    protected int total;
    protected int smallWindeoWidth;
    protected int smallWindeoHeight;
    protected int lastX;
    protected int lastY;
    protected int topHeight;
    /** 0 while the outline panel covers the chat in portrait */
    protected int dg_portrait = 1;

    /**
     * Message 2 shows the consultation tip the first time, message 3 shows it again after the
     * viewer closed it.
     */
    protected Handler xntipsHandle = new Handler() {
        // The Handler is built with no Looper, so it runs on the thread that creates the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored, and the tip stays hidden once the viewer asked
            // for consultation or the activity is finishing.
            if ((msg.what == 2 || msg.what == 3) && xiaoneng_tongzhi != null && !tipZiXunHideAlways && !isFinishing()) {
                xiaoneng_tongzhi.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the player window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.living_activity_sdk_base);
        ctx = this;
        // Must be open before readExtras, which reads the nickname fallback from it.
        sp = getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE);
        guideSP = new SPUtils(this, "living_guide");
        // Passes 50 * 1024 * 1024 = 52,428,800 and Integer.MAX_VALUE as the cache's two limits.
        mCache = ACache.get(getCacheDir(), 50 * 1024 * 1024, Integer.MAX_VALUE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Only created here, not acquired; onPause releases it when it is held.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "living:player");
        }
        recommendStartTime = System.currentTimeMillis();
        // Extras are read before the views are found, and create() runs last, so a subclass's
        // create() can use both the fields and the views.
        readExtras();
        initView();
        create();
    }

    private void readExtras() {
        urlAddress = getIntent().getStringExtra("urlAddress");
        livingAction = getIntent().getStringExtra("action");
        if (livingAction == null) {
            livingAction = "";
        }
        startTime = getIntent().getStringExtra("DIVIDE");
        funcString = getIntent().getStringExtra("FUNC");
        if (funcString == null) {
            funcString = "";
        }
        stringExtra = getIntent().getStringExtra("TITLE");
        courseName = stringExtra;
        className = getIntent().getStringExtra("CLASSNAME");
        skuName = getIntent().getStringExtra("skuName");
        skuId = getIntent().getIntExtra("skuId", 0);
        liveId = getIntent().getIntExtra("LIVEID", 0);
        userId = getIntent().getIntExtra("USERID", -1);
        studentId = getIntent().getIntExtra("STUDENTID", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        courseId = getIntent().getIntExtra("COURSE_ID", 0);
        lessonId = getIntent().getIntExtra("LESSON_ID", 0);
        isLogined = getIntent().getBooleanExtra("ISLOGIN", false);
        realVip = getIntent().getBooleanExtra("ISVIP", false);
        QQ = getIntent().getStringExtra("QQ");
        xiaoNengGroupName = getIntent().getStringExtra("XIAONENG_GROUPNAME");
        // Keeps the given name only if it contains "客服"; otherwise skuName "Math" gives "Math客服",
        // and a null skuName gives just "客服".
        if (xiaoNengGroupName == null || !xiaoNengGroupName.contains("客服")) {
            xiaoNengGroupName = (skuName == null ? "" : skuName) + "客服";
        }
        pacageMsg = getIntent().getStringExtra("PACKAGE_NAME");
        if (pacageMsg == null) {
            pacageMsg = getPackageName();
        }
        nickName = getIntent().getStringExtra("NickName");
        // Only a missing extra falls back; an empty NickName extra stays empty.
        if (nickName == null) {
            nickName = sp.getString("name", "");
        }
    }

    private void initView() {
        living_video = (RelativeLayout) findViewById(R.id.living_video);
        livingVideo = living_video;
        player_container = (RelativeLayout) findViewById(R.id.player_container);
        rl_other = (RelativeLayout) findViewById(R.id.rl_other);
        view_can_drag_group = (CustomGSPPT) findViewById(R.id.view_can_drag_group);
        new_control_view = (DuiaSDKControlView) findViewById(R.id.new_control_view);
        duia_loading_view = (DuiaSDKLoadingView) findViewById(R.id.duia_loading_view);
        living_main_pager = (ViewPager) findViewById(R.id.living_main_pager);
        xiaoneng_tongzhi = findViewById(R.id.xiaoneng_tongzhi);
        // Ids that this layout lacks are skipped by the null check below, and every listener leads
        // to click(v).
        int[] clickIds = {R.id.close_loading, R.id.close_yhq, R.id.close_ziliao, R.id.mian_img3, R.id.mian_img7,
                R.id.xiaoneng_tongzhi, R.id.xiaoneng_tongzhi_close, R.id.zixun_huang, R.id.living_back};
        for (int id : clickIds) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // LivingChatFragment also forwards its zixun_huang clicks here, so both paths reach the
        // same click(v).
        click(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isHeld check matters because releasing a reference-counted wake lock that is not
        // held throws a RuntimeException.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending tip messages 2 and 3 so the tip cannot be shown after destroy.
        xntipsHandle.removeCallbacksAndMessages(null);
        destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The subclass adjusts its layout first; without a chooser set, only onWindowChange runs.
        onWindowChange(newConfig.orientation);
        if (chooseInterface != null) {
            chooseInterface.configureImpl(this, newConfig.orientation, living_video, view_can_drag_group, funcString, 0);
        }
    }

    /**
     * Builds the pages under the player for PAGERSTATUE, once: the live room (3) shows its chat,
     * a replay (2, 4) its outline and chat, where a tapped chapter seeks the replay and the opened
     * outline lowers the small window.
     */
    protected void initPager() {
        // Makes the call a no-op once an adapter is set, so a later change of PAGERSTATUE does not
        // rebuild the pages.
        if (living_main_pager == null || living_main_pager.getAdapter() != null) {
            return;
        }
        final List<Fragment> pages = new ArrayList<>();
        // Any PAGERSTATUE other than 2, 3 or 4 leaves pages empty, and the pager gets an adapter
        // with a count of 0.
        if (PAGERSTATUE == 3) {
            chatFragment = new LivingChatFragment();
            pages.add(chatFragment);
        } else if (PAGERSTATUE == 2 || PAGERSTATUE == 4) {
            outLineFragment = LivingOutLineFragment.newInstance();
            outLineFragment.setSkuID(skuId);
            outLineFragment.setOnDGItemClickListener(new VODFragmentContract.DGItemClickListener() {
                @Override
                public void onDGItemCLick(int pageTimeStamp) {
                    // The chapter's time stamp goes straight to the subclass, which seeks the
                    // replay there.
                    dg2ResetSeekPostion(pageTimeStamp);
                }
            });
            outLineFragment.setOnPlayerLocationListener(new VODFragmentContract.OnPlayerLocationListener() {
                @Override
                public void playerChanged(int offset, int state) {
                    // State 1 gives dg_portrait 0 and setPlayerHightUI(2); any other state gives 1
                    // and 0. The offset is not used.
                    dg_portrait = state == 1 ? 0 : 1;
                    setPlayerHightUI(state == 1 ? 2 : 0);
                }
            });
            pages.add(outLineFragment);
        }
        // With this behavior only the visible page reaches RESUMED; the adapter serves fragments
        // from the final pages list built above.
        living_main_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /**
     * Opens the consultation chat (XiaoNeng) for the course.
     */
    protected void finalJumpQQ_Xiaoneng() {
        // Starts com.evdanix.xn.XNActivity in this app's package as a new task.
        LivingUtils.joinXiaoNeng(this);
    }

    /**
     * Closes the coupon and material offers over the pages.
     */
    protected void setMsg() {
        // Only hides the views; their click listeners stay set.
        int[] offerIds = {R.id.mian_img7, R.id.close_yhq, R.id.mian_img3, R.id.close_ziliao};
        for (int id : offerIds) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public void setDagangOrxnListener(VODFragmentContract.dagangOrxnListener dagangOrxnListener) {
        this.dagangOrxnListener = dagangOrxnListener;
    }

    /**
     * Called once at the end of onCreate, after extras and views are ready.
     */
    public abstract void create();

    public abstract void resume();

    public abstract void click(View v);

    public abstract void leave();

    public abstract void destroy();

    /**
     * @param orientation Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2)
     */
    protected abstract void onWindowChange(int orientation);

    /**
     * @param type 0 player at its normal height, other values lowered under an open panel
     */
    protected abstract void setPlayerHightUI(int type);

    /**
     * Receives the pageTimeStamp of the tapped outline chapter.
     */
    protected abstract void dg2ResetSeekPostion(int position);

    protected abstract void recommendPlayChangd(String livingAction);
}
