package signing;

/**
 * Signs the live module's watch-time reports: the lower-case MD5 hex of the text (the sorted
 * name=value pairs with the salt appended).
 */
public class SignHelper {

    public static String sign(String text) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }
}
