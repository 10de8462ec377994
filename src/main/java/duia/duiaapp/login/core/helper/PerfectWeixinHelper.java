package duia.duiaapp.login.core.helper;

/**
 * The WeChat id that the user gives when completing ("perfecting") the profile after login;
 * null until the user has given one.
 */
public class PerfectWeixinHelper {
    private static String weixin;

    public static String getWeixin() {
        return weixin;
    }
}
