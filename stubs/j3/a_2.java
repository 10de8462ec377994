package j3;

import android.content.Context;

import p3.b_2;

/**
 * Stand-in for the one-key (carrier number) login SDK's manager, under the name the app imports.
 * No carrier gateway is reachable here: initialisation only keeps its settings and reports done,
 * pre-fetching the number fails, and opening the authorisation page fails at once, so callers fall
 * back to their own login screen and nobody is signed in by this SDK.
 */
public class a_2 {

    /** 初始化成功 */
    public static final int CODE_INIT_SUCCESS = 1022;
    /** 预取号 / 拉起授权页失败：无可用的运营商网络 */
    public static final int CODE_NO_CARRIER = 1023;

    private static final a_2 INSTANCE = new a_2();

    private boolean debug;
    private Context context;
    private String appId;
    private b_2 portraitConfig;
    private b_2 landscapeConfig;
    private AuthPageEventListener authPageEventListener;
    private boolean loadingVisible;

    public static a_2 b() {
        return INSTANCE;
    }

    /** debug 日志开关 */
    public void h(boolean debug) {
        this.debug = debug;
    }

    /** 初始化 */
    public void d(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (listener != null) {
            listener.getInitStatus(CODE_INIT_SUCCESS, "{\"innerDesc\":\"init done\"}");
        }
    }

    /** 预取号 */
    public void c(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(CODE_NO_CARRIER, "{\"innerDesc\":\"no carrier network\"}");
        }
    }

    /** 授权页界面配置：竖屏与横屏 */
    public void g(b_2 portrait, b_2 landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    /** 授权页事件（勾选协议等） */
    public void f(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }

    /** 拉起授权页；此处无运营商网络，授权页打不开，一键登录不会回调 */
    public void e(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_NO_CARRIER, "{\"innerDesc\":\"no carrier network\"}");
        }
    }

    /** 授权页 loading 的显示 */
    public void i(boolean visible) {
        this.loadingVisible = visible;
    }

    /** 关闭授权页 */
    public void a() {
        loadingVisible = false;
    }

    public interface InitListener {
        void getInitStatus(int code, String result);
    }

    public interface GetPhoneInfoListener {
        void getPhoneInfoStatus(int code, String result);
    }

    public interface AuthPageEventListener {
        void ActionListner(int type, int code, String message);
    }

    public interface OpenLoginAuthListener {
        void getOpenLoginAuthStatus(int code, String result);
    }

    public interface OneKeyLoginListener {
        void getOneKeyLoginStatus(int code, String result);
    }
}
