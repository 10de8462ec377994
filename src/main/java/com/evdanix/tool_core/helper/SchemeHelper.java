/*
 * Builds deep-link intents of the form "<application package>://<path>" from integer scheme codes
 * and starts them from the application context. buildSchemeUrl maps each code to its path.
 * createIntent returns an ACTION_VIEW intent for callers to launch, while startScheme launches it
 * itself after checking that some activity resolves it. An optional Bundle travels under the extra
 * key "scheme".
 */
package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

public class SchemeHelper {
    /**
     * The code values serve only as switch labels in buildSchemeUrl, where each constant has its
     * own case; two constants sharing a value would stop that switch from compiling.
     */
    public static final int PAST_COURSE_LIST= 61544;
    //往期课程列表

    public static final int PAST_COURSE_HOME= 61545;
    //往期数据页

    public static final int BAO_XIAN=61552;
    //打开保险链接

    public static final int OPEN_COURSE_DETAIL=61553;
    //公开课详情

    public static final int SYS_COURSE_HOME=61554;
    //系列课程首页

    public static final int FREE_COURSE_HOME=61555;
    //免费课程首页

    public static final int OFFLINE_HOME=61556;
    //离线首页

    public static final int MY_REPLY=61557;
    //我的回答

    public static final int PASTE_DETAIL=61558;
    //回帖消息的详情

    public static final int RECENT_NOTICE=61559;
    //最近通知

    public static final int AI_ADMIN=61560;
    //人工答疑页面

    public static final int LOGIN_REGISTER=61561;
    //登录或者注册页

    public static final int BEGIN_CHECK=61571;
    //开始答题

    public static final int ALL_QUESTION=61572;
    //全部答疑社区

    public static final int COMMUNITY_HOME=61573;
    //进入社区首页

    public static final int ADD_OFFLINE_CACHE=61574;
    //离线页面

    public static final int MOCK_ORDER=61575;
    //订单列表页

    public static final int MOCK_EXAM=61576;
    //考试成绩单页面

    public static final int JOB_RECOMMEND=61577;
    //职位推荐

    public static final int WECHATREMIND=61585;

    /**
     * Values are not sequential: codes jump from 61577 to 61585, and OPEN_PDF uses 61569, below
     * MAIN. Choose a new value by checking the whole list rather than incrementing the last one.
     */
    public static final int RECRUIT_WEB=61586;
    //招聘h5页面

    public static final int RECRUIT_HISTORY=61587;
    //简历历史聊天记录页面

    public static final int TIPRESUME=61588;
    //提交简历页面

    public static final int RESUME=61589;
    //职位招聘页面

    public static final int VIDEOLIST=61590;
    //视频列表

    public static final int LOGIN=61591;
    //登录页

    public static final int CHOOSESKU=61592;

    public static final int MAIN=61593;
    //主页面

    public static final int OPEN_PDF=61569;
    //打开pdf文档

    /**
     * 获取一个跳转scheme的intent
     */
    public static Intent createIntent(int schemeCode,Bundle bundle){
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity Context such as
        // the application; without it, Android rejects such a start.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl(schemeCode)));
        if(bundle!=null)
            intent.putExtra("scheme",bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Unlike createIntent, this builds its own intent and launches it through the application, so
     * no activity is needed; the bundle handling and flag match createIntent.
     */
    public static void startScheme(int schemeCode,Bundle bundle){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl(schemeCode)));
        if(bundle!=null)
            intent.putExtra("scheme",bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first turns an unmatched scheme into a log line instead of an
        // ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(ApplicationsHelper2.getApplication().getPackageManager()) != null) {
            ApplicationsHelper2.getApplication().startActivity(intent);
        }else {
            Log.e("SchemeHelper","scheme启动activity失败没找到对应的activity--"+intent.getData());
        }
    }

    /**
     * Returns the package name, then "://", then the path for schemeCode; for MAIN that is the
     * package name followed by "://main". Paths do not always equal the lowercased constant name:
     * TIPRESUME gives "tip_resume" while CHOOSESKU gives "choosesku". Check the switch when adding
     * routes.
     */
    private static String buildSchemeUrl(int schemeCode) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ApplicationsHelper2.getApplication().getPackageName());
        buffer.append("://");
        switch (schemeCode) {
            case ALL_QUESTION:
                buffer.append("all_question");
                break;
            case RECENT_NOTICE:
                buffer.append("recent_notice");
                break;
            case AI_ADMIN:
                buffer.append("ai_admin");
                break;
            case ADD_OFFLINE_CACHE:
                buffer.append("add_offline_cache");
                break;
            case COMMUNITY_HOME:
                buffer.append("community_home");
                break;
            case MY_REPLY:
                buffer.append("my_reply");
                break;
            case OPEN_PDF:
                buffer.append("open_pdf");
                break;
            case OFFLINE_HOME:
                buffer.append("offline_home");
                break;
            case BEGIN_CHECK:
                buffer.append("begin_check");
                break;
            case OPEN_COURSE_DETAIL:
                buffer.append("open_course_detail");
                break;
            case PAST_COURSE_HOME:
                buffer.append("past_course_home");
                break;
            case PAST_COURSE_LIST:
                buffer.append("past_course_list");
                break;
            case FREE_COURSE_HOME:
                buffer.append("free_course_home");
                break;
            case PASTE_DETAIL:
                buffer.append("paste_detail");
                break;
            case LOGIN_REGISTER:
                buffer.append("login_register");
                break;
            case SYS_COURSE_HOME:
                buffer.append("sys_course_home");
                break;
            case BAO_XIAN:
                buffer.append("bao_xian");
                break;
            case MOCK_ORDER:
                buffer.append("mock_order");
                break;
            case MOCK_EXAM:
                buffer.append("mock_exam");
                break;
            case JOB_RECOMMEND:
                buffer.append("job_recommend");
                break;
            case WECHATREMIND:
                buffer.append("wechatremind");
                break;
            case RECRUIT_WEB:
                buffer.append("recruit_web");
                break;
            case RECRUIT_HISTORY:
                buffer.append("recruit_history");
                break;
            case TIPRESUME:
                buffer.append("tip_resume");
                break;
            case RESUME:
                buffer.append("resume");
                break;
            case VIDEOLIST:
                buffer.append("videolist");
                break;
            case LOGIN:
                buffer.append("login");
                break;
            case CHOOSESKU:
                buffer.append("choosesku");
                break;
            case MAIN:
                buffer.append("main");
                break;
            // An unknown code adds no path and is not rejected here, so the URL ends right after
            // "://".
            default:
                break;
        }
        // Every built URL is logged at info level under tag LG.
        Log.i("LG","scheme："+buffer.toString());
        return buffer.toString();
    }
}
