/*
 * Starts the application process through a Tinker ApplicationLike: onBaseContextAttached installs
 * MultiDex and Tinker with a listener that records a finished patch, and onCreate sets
 * KJSApp.myApp and then runs the init steps in a fixed order. Most steps pick their setup from
 * BuildConfig.BUILD_TYPE, with branches for test and rdtest and a default for other types. Several
 * steps read login state from UserManager after initKJS, and initNps reads values loaded by
 * initOnlineConfig, so the order in onCreate matters. Push topic subscription and alias binding
 * retry every ten seconds until they succeed, tracked by the static isBindingTopic flag.
 */
package com.torvofen.app;

import com.evdanix.videotransfer.VideoTransferHelper;
import com.torvofen.app.helper.VideoHostCallBack;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torvofen.app.receiver.LoginReceiver;
import com.torvofen.app.receiver.SSXPosterReceiver;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.evdanix.account.login.config.LoginConfig;
import com.evdanix.logupload.LogUploadManager;
import com.evdanix.logupload.bean.UploadResult;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.onlineconfig.core.OnlineConfigEnv;
import com.evdanix.reportcrash.CrashHandler;
import com.evdanix.signature.SignatureUtil;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tongji.core.UserIdProvider;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.utils.AppUtil;
import com.evdanix.video.utils.PrefUtil;
import com.evdanix.xn.XnUtils;
import com.example.welcome_banner.BannerChecker;
import com.torvofen.app.bean.EventMessage;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.meituan.android.walle.g;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Xlog;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class KJSApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.SampleApplicationLike";
    /**
     * Set true when a topic subscription or alias binding starts and false when one succeeds; both
     * share this one flag, so either success clears it, and after a failure it stays true while
     * the retry is pending.
     */
    public static boolean isBindingTopic = false;
    /**
     * 10 * 1000 ms, so a failed subscribe or alias call is tried again ten seconds later.
     */
    private static final long YUNBA_RETRY_DELAY_MS = 10 * 1000;
    /**
     * Set by the Tinker result listener whenever a patch result arrives, whether or not
     * patchResult.isSuccess is true; nothing in this class clears it.
     */
    public static boolean haveNewPatch = false;

    public KJSApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // MultiDex is installed right after the base context is attached and before Tinker is
        // installed, so classes in secondary dex files can be loaded by the calls that follow.
        super.onBaseContextAttached(base);
        MultiDex.install(base);

        DefaultLoadReporter tinkerLoadReporter = new DefaultLoadReporter(getApplication());
        DefaultPatchReporter tinkerPatchReporter = new DefaultPatchReporter(getApplication());
        DefaultPatchListener tinkerListener = new DefaultPatchListener(getApplication());
        UpgradePatch tinkerPatchVersionChecker = new UpgradePatch();

        // The load reporter, patch reporter and patch listener are the library defaults bound to
        // the application; the anonymous result listener only sets haveNewPatch and logs the
        // outcome.
        Beta.installTinker(this, tinkerLoadReporter, tinkerPatchReporter, tinkerListener, new TinkerManager.TinkerPatchResultListener() {
            @Override
            public void onPatchResult(PatchResult patchResult) {
                haveNewPatch = true;
                Log.v("Tinker", "补丁修复完成" + "isSuccess" + patchResult.isSuccess + "haveNewPatch-" + haveNewPatch);
            }
        }, tinkerPatchVersionChecker);
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and every init step, because static members such as
        // setYunBaAlias, called from initThirdParty, and isAppOnForeground read KJSApp.myApp.
        KJSApp.myApp = getApplication();
        super.onCreate();
        // LoginConfig receives the raw build type string as its environment, while the other steps
        // branch on it.
        LoginConfig.init(new LoginConfig.Builder()
                .setEnvironment(BuildConfig.BUILD_TYPE)
                .setFirstOption(true)
                .setSecondOption(false)
                .setThirdOption(false)
                .setFourthOption(false)
                .build()
        );
        getApplication().setTheme(R.style.AppTheme);
        // The result of g.a on the application is used as the analytics channel here and again as
        // the crash-report channel in initBugly.
        String channel = g.a(getApplication());
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(getApplication(), "", channel);
        MobclickAgent.startWithConfigure(config);

        // Must run before initNps, which reads nps_appOpenTimes and nps_appUseTime through
        // OnlineConfig.
        initOnlineConfig();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplication());

        initXLog();
        initVideo();
        // Runs UserManager.init before the later steps that ask UserManager for login state and
        // ids: initDuiaModules, initThirdParty, initNps and initXiaoNeng.
        initKJS();
        initDuiaModules();
        initThirdParty();
        initBugly();
        initNps();
        initUM();
        initXiaoNeng();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getApplication()));
        ShareSDK.initSDK(getApplication());
    }

    private void initOnlineConfig() {
        // Maps the build type to an environment number, test to 1, rdtest to 2 and release or any
        // other value to 3, and sets it before OnlineConfig is initialised.
        switch (BuildConfig.BUILD_TYPE) {
            case "test":
                OnlineConfigEnv.setType(1);
                break;
            case "rdtest":
                OnlineConfigEnv.setType(2);
                break;
            default:
                OnlineConfigEnv.setType(3);
                break;
        }
        OnlineConfig.getInstance().init(getApplication());

    }

    private void initXiaoNeng() {
        // A logged-in user is identified by the user id as a decimal string, so id 42 gives "42";
        // a logged-out user gets an empty id.
        if (UserManager.getInstance().isLogin()) {
            XnUtils.init(getApplication(), "" + UserManager.getInstance().getUserId());
        } else {
            XnUtils.init(getApplication(), "");
        }


        Ntalker.getInstance().setSDKListener(new XNSDKListener() {
            @Override
            public void onError(int i) {
            }

            @Override
            public void onChatMsg(boolean b, String s, String s1, String s2, String s3, long l) {
            }

            @Override
            public void onUnReadMsg(String s, String s1, String s2, String s3, int i) {
                // com.xiaoneng.b_2 is called only for a positive count, but an EventMessage of
                // type 1000 carrying the count is posted on the default EventBus for every
                // callback, including a count of 0.
                if (i > 0) {
                    com.xiaoneng.b_2.a(getApplication()).a(i);
                }
                LogUtils.debug("", "" + i);
                EventMessage eventMessage = new EventMessage();
                eventMessage.setMessageType(1000);
                eventMessage.setBean(i);
                EventBus.getDefault().post(eventMessage);
            }

            @Override
            public void onClickFunctionIcon(String s, String s1) {
            }

            @Override
            public void onClickUrlorEmailorNumber(int i, String s) {
            }

            @Override
            public void onClickMatchedStr(String s, String s1) {
            }

            @Override
            public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3, String s4, String s5) {
            }
        });
    }

    private void initXLog() {
        // Both native libraries are loaded before the first Xlog call below.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
        // Log files go to <external storage>/Android/data/<package>/files/video/videolog/ with the
        // name prefix VideoLog, and setLogImp then routes the mars Log class to this Xlog
        // instance.
        Xlog.appenderOpen(0, 0, "", Environment.getExternalStorageDirectory() + "/" + "Android" + "/" + "data" + "/" + getApplication().getPackageName() + "/" + "files" + "/" + "video" + "/" + "videolog" + "/", "VideoLog");
        Xlog.setConsoleLogOpen(true);
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    private void initUM() {
        // Turns off the analytics SDK's own uncaught-exception capture; crash capture here is set
        // up by initBugly and, in test builds, by CrashHandler.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initNps() {
        String appOpenTimes = OnlineConfig.getInstance().getConfig(getApplication(), "nps_appOpenTimes");
        // Defaults apply only when the config value is empty: 3 opens and 60 seconds. The use time
        // is turned into milliseconds, so "60" becomes 60000; both values go through
        // Integer.parseInt, which throws NumberFormatException on non-numeric config and so stops
        // onCreate.
        if (appOpenTimes.isEmpty()) appOpenTimes = "3";
        String appUseTime = OnlineConfig.getInstance().getConfig(getApplication(), "nps_appUseTime");
        if (appUseTime.isEmpty()) appUseTime = "60";
        // The environment flag runs the other way from initOnlineConfig: test passes 2, rdtest 1
        // and any other type 0, and a logged-out user is passed as id 0.
        switch (BuildConfig.BUILD_TYPE) {
            case "test":
                NpsManager.getInstance().init(getApplication(), 24,
                        2,
                        UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : 0,
                        Integer.parseInt(appOpenTimes),
                        Integer.parseInt(appUseTime) * 1000);
                break;
            case "rdtest":
                NpsManager.getInstance().init(getApplication(), 24,
                        1,
                        UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : 0,
                        Integer.parseInt(appOpenTimes),
                        Integer.parseInt(appUseTime) * 1000);
                break;
            default:
                NpsManager.getInstance().init(getApplication(), 24,
                        0,
                        UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : 0,
                        Integer.parseInt(appOpenTimes),
                        Integer.parseInt(appUseTime) * 1000);
                break;
        }
    }

    private void initBugly() {
        String packageName = getApplication().getPackageName();
        LogUtils.debug("packageName1111", packageName);
        String processName = NetworkUtils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplication());
        // Crash reports upload from the process whose name equals the package name, or from any
        // process whose name cannot be found; other processes of the app do not upload.
        boolean isUploadProcess = null == processName || processName.equals(packageName);
        userStrategy.setUploadProcess(isUploadProcess);
        String appChannel = g.a(getApplication());
        userStrategy.setAppChannel(appChannel);
        // The branches differ only in the debug flag given to Bugly.init and initCrashReport, true
        // for test and false for every other type.
        switch (BuildConfig.BUILD_TYPE) {
            case "test":
                Bugly.init(getApplication(), "", true);
                CrashReport.initCrashReport(getApplication(), "", true, userStrategy);
                break;
            case "rdtest":
                Bugly.init(getApplication(), "", false);
                CrashReport.initCrashReport(getApplication(), "", false, userStrategy);
                break;
            case "release":
                Bugly.init(getApplication(), "", false);
                CrashReport.initCrashReport(getApplication(), "", false, userStrategy);
                break;
            default:
                Bugly.init(getApplication(), "", false);
                CrashReport.initCrashReport(getApplication(), "", false, userStrategy);
                break;
        }
    }

    private void initDuiaModules() {
        // This map, app type 24 and the sign_key string resource go to SignatureUtils; 24 is the
        // same app type given to the device token, NpsManager, BannerChecker and the video_apptype
        // preference.
        HashMap<String, String> headParamMap = new HashMap<>();
        headParamMap.put("KEY_TOKEN", "uuid");
        headParamMap.put("KEY_SIGN", "sign");
        headParamMap.put("KEY_PLATFORM", "client");
        SignatureUtils.init(getApplication(), 24, headParamMap, getApplication().getString(R.string.sign_key));
        // The video and live clients sign their requests through SignatureUtil, with the device token.
        SignatureUtil.initDeviceToken(getApplication(), 24);
        pay.clientZfb.paypost.creater.PayCreater.getInstance().callBack = new com.torvofen.app.helper.PayHostCallBack();
        // The forum module keeps the application context and, for this app type, its group (SkuHelper.GROUP_ID).
        com.evdanix.duiba.luntan.util.LunTanAppUtils.ininApplication(getApplication());
        // test installs CrashHandler instead of initUploadLog, while rdtest, release and other
        // types set up log upload. UserIdProvider gets 1, 2, 3 and 3 respectively, and
        // BannerChecker is initialised only for the three named types, with the vip flag false
        // when VIP info is missing.
        switch (BuildConfig.BUILD_TYPE) {
            case "test":
                CrashHandler.getInstance().init(getApplication());
                UserIdProvider.init(getApplication(), 1, getApplication().getString(R.string.app_name));
                if (UserManager.getInstance().getUser().getVipInfo() != null) {
                    BannerChecker.init(getApplication(), "test", 0, 24, UserManager.getInstance().getUser().getVipInfo().isVip());
                } else {
                    BannerChecker.init(getApplication(), "test", 0, 24, false);
                }
                break;
            case "rdtest":
                initUploadLog();
                UserIdProvider.init(getApplication(), 2, getApplication().getString(R.string.app_name));
                if (UserManager.getInstance().getUser().getVipInfo() != null) {
                    BannerChecker.init(getApplication(), "rdtest", 0, 24, UserManager.getInstance().getUser().getVipInfo().isVip());
                } else {
                    BannerChecker.init(getApplication(), "rdtest", 0, 24, false);
                }
                break;
            case "release":
                initUploadLog();
                UserIdProvider.init(getApplication(), 3, getApplication().getString(R.string.app_name));
                if (UserManager.getInstance().getUser().getVipInfo() != null) {
                    BannerChecker.init(getApplication(), "release", 0, 24, UserManager.getInstance().getUser().getVipInfo().isVip());
                } else {
                    BannerChecker.init(getApplication(), "release", 0, 24, false);
                }
                break;
            default:
                initUploadLog();
                UserIdProvider.init(getApplication(), 3, getApplication().getString(R.string.app_name));
                break;
        }
    }

    private void initThirdParty() {
        ShareSDK.initSDK(getApplication());
        // This call on a_2 runs before the topic subscription and alias binding, which both go
        // through the same a_2 class.
        io.yunba.android.b.a_2.b(getApplication());
        subscribeYunBa();
        initYunbaAlias();
    }

    private void initKJS() {
        UserManager.getInstance().init();
        // Login state and poster clicks arrive as local broadcasts.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(getApplication());
        // Actions are the package name with the suffix appended directly, with no separator, as in
        // "<package>LOGIN_SUCCESS", so senders must build the same string. Registered on
        // LocalBroadcastManager, the receivers get only broadcasts sent through it within this
        // process.
        IntentFilter login = new IntentFilter(getApplication().getPackageName() + "LOGIN_SUCCESS");
        login.addAction(getApplication().getPackageName() + "LOGIN_LOGOUT");
        broadcasts.registerReceiver(new LoginReceiver(), login);
        IntentFilter poster = new IntentFilter("POSTER_CLICK_ACTION");
        poster.addAction("POSTER_WEB_SHARE_ACTION");
        broadcasts.registerReceiver(new SSXPosterReceiver(), poster);
    }

    private void initUploadLog() {
        // Both path arguments are the same relative path, "<package>/log", and the upload callback
        // ignores every result.
        LogUploadManager.getInstance().init(getApplication(), getApplication().getPackageName() + File.separator + "log", getApplication().getPackageName() + File.separator + "log");
        LogUploadManager.getInstance().setUploadCallback(new LogUploadManager.UploadCallback() {
            @Override
            public void onResult(UploadResult result) {
            }
        });
    }

    private void subscribeYunBa() {
        isBindingTopic = true;
        // Subscribes with an empty topic array; each failure schedules the same call on the main
        // looper after YUNBA_RETRY_DELAY_MS, with no limit on attempts, and isBindingTopic stays
        // true until a success.
        io.yunba.android.b.a_2.a(getApplication(), new String[]{},
                new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken topic) {
                        isBindingTopic = false;
                        Log.d("", "Subscribe topic succeed");
                    }

                    @Override
                    public void onFailure(IMqttToken topic, Throwable error) {
                        Log.d("", "Subscribe topic failed");
                        // Tried again after a pause, not at once, so a lasting failure does not spin.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subscribeYunBa();
                            }
                        }, YUNBA_RETRY_DELAY_MS);
                    }
                });
    }

    private void initYunbaAlias() {
        if (UserManager.getInstance().isLogin()) {
            // A logged-in user binds the user id as the alias; a logged-out user binds an empty
            // name, which getEnvAliasName keeps empty.
            setYunBaAlias(String.valueOf(UserManager.getInstance().getUser().getId()));
        } else {
            setYunBaAlias("");
        }
    }

    /**
     * Static, and it uses KJSApp.myApp, so it needs onCreate to have set that field first. A
     * failed binding is retried with the original aliasName, so the environment suffix is worked
     * out again on each attempt.
     */
    public static void setYunBaAlias(final String aliasName) {
        final String envAlias = getEnvAliasName(aliasName);
        isBindingTopic = true;
        io.yunba.android.b.a_2.a(KJSApp.myApp, envAlias, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken topic) {
                isBindingTopic = false;
                LogUtils.info("", "" + envAlias + "");
            }

            @Override
            public void onFailure(IMqttToken topic, Throwable error) {
                LogUtils.info("", "" + error.getMessage());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setYunBaAlias(aliasName);
                    }
                }, YUNBA_RETRY_DELAY_MS);
            }
        });
    }

    /**
     * A null or empty name gives ""; release keeps the name as it is, and every other build type
     * appends "_TEST", so "123" becomes "123_TEST" in a test or rdtest build.
     */
    public static String getEnvAliasName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        switch (BuildConfig.BUILD_TYPE) {
            case "release":
                return name + "";
            default:
                return name + "_TEST";
        }
    }

    /**
     * Follows the same rules as getEnvAliasName: an empty name stays empty, release leaves the
     * name unchanged, and other types append "_TEST".
     */
    public static String getEnvTopicName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        switch (BuildConfig.BUILD_TYPE) {
            case "release":
                return name;
            default:
                return name + "_TEST";
        }
    }

    private void initVideo() {

        // test and rdtest set A_TYPE to 3 and 2 and also give VideoTransferHelper their own API
        // hosts; any other type sets A_TYPE to 1 and does not call initApiUrl here.
        switch (BuildConfig.BUILD_TYPE) {
            case "test":
                VideoConfig.A_TYPE = 3;
                AppUtil.init(getApplication(), "http://api.sectest.videoapp.example/", "", null);
                VideoTransferHelper.getInstance().initApiUrl("http://api.test.learnhub.example/", "http://tu.test.learnhub.example/",
                        "http://ketang.api.test.learnhub.example/", "http://api.test.learnhub.example/");
                break;
            case "rdtest":
                VideoConfig.A_TYPE = 2;
                AppUtil.init(getApplication(), "http://api.rd.videoapp.example/", "", null);
                VideoTransferHelper.getInstance().initApiUrl("http://api.rd.learnhub.example/", "http://tu.rd.learnhub.example/",
                        "http://ketang.api.rd.learnhub.example/", "http://api.rd.learnhub.example/");
                break;
            default:
                VideoConfig.A_TYPE = 1;
                AppUtil.init(getApplication(), "http://api.videoapp.example/", "", null);
                break;
        }
        VideoConfig.VIDEO_TYPE = 2;
        // Stores app type 24 under video_apptype, the same type passed to SignatureUtils and
        // NpsManager.
        PrefUtil.putInt(getApplication(), "video_apptype", 24);
        VideoTransferHelper.getInstance().init(new VideoHostCallBack());

        // getProcessName returns null when no process matches, and equals(null) is false, so the
        // cache is then skipped; an exception from initCache is logged and does not stop onCreate.
        String processName = getProcessName(getApplication(), android.os.Process.myPid());
        // only the main process initialises the video cache
        if (getApplication().getPackageName().equals(processName)) {
            LogUtils.debug("leshi", "");
            try {
                AppUtil.getInstance().initCache(KJSApp.myApp);
            } catch (Exception e) {
                LogUtils.debug("leshi", "cache" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the running processes for the given pid, returning that entry's name, or null when the
     * system gives no list or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * True only when a process named exactly as the package reports IMPORTANCE_FOREGROUND; a null
     * process list gives false. It reads KJSApp.myApp, so it must not run before onCreate.
     */
    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) KJSApp.myApp.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = KJSApp.myApp.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the callbacks to the Application, so code holding this ApplicationLike can register
     * activity lifecycle callbacks.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
