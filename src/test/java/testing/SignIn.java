package testing;

import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.type;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.activity.user.RegisterActivity_;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.manager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.AppServer;

/** How the tests sign a user in before the screens they test. */
public final class SignIn {
    private SignIn() {
    }

    /** Registers the mobile on the older home's register screen with the code the server sent it, then logs in on its login screen. */
    public static void registerAndSignIn(AppServer server, String mobile) throws InterruptedException {
        Activity register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        type(register, R.id.register_et_mobile, mobile);
        register.findViewById(R.id.register_tv_getvercode).performClick();
        waitFor(() -> server.codeSentTo(mobile) != null);
        type(register, R.id.register_et_vercode, server.codeSentTo(mobile));
        type(register, R.id.register_et_pwd, "secret12");
        register.findViewById(R.id.register_bt_ok).performClick();
        waitFor(register::isFinishing);
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.login_et_mobile, mobile);
        type(login, R.id.login_et_pwd, "secret12");
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(UserManager.getInstance()::isLogin);
    }

    /** Keeps a member's login (user 9) as the app's own, and puts the device on Wi-Fi. */
    public static void signInMemberOnWifi() {
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"userVip\":{\"type\":1}}" /* a member */,
                LogininfoEntity.class));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
