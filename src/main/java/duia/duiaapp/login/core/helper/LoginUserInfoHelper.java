package duia.duiaapp.login.core.helper;

import session.UserSession;

/**
 * The login module's view of the signed-in user: whether someone is signed in.
 */
public class LoginUserInfoHelper {
    private static final LoginUserInfoHelper INSTANCE = new LoginUserInfoHelper();

    public static LoginUserInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserSession.isLogin();
    }
}
