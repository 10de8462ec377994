package encrypt;

/**
 * Signs statistics requests: the lower-case MD5 hex of the text.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }
}
