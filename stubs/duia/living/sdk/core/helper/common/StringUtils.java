package duia.living.sdk.core.helper.common;

/**
 * Stand-in for the live SDK's StringUtils (not served).
 */
public class StringUtils {

    /**
     * The text, or "" for null.
     */
    public static String subStrNull(String str) {
        return str == null ? "" : str;
    }
}
