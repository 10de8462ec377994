package app.pay;

/**
 * Login-free urls: the user (JSON) and the page parameters (JSON) go DES-encrypted to the user
 * centre, which signs the user in and forwards to the page that the parameters name.
 */
public class ShareUrlUtil {

    /** The key that the user centre decrypts the parameters with (placeholder of this build). */
    private static final String KEY = "wapfree1";

    public static String buildParamUrl(String userInfoJson, String wapLoginFreeJson) {
        return UrlBuilder.getBaseUrl("muc") + "wapLoginFree?userInfo=" + DesEncrypter.encrypt(userInfoJson, KEY)
                + "&wapLoginFree=" + DesEncrypter.encrypt(wapLoginFreeJson, KEY);
    }
}
