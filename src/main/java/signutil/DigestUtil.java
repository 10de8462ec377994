package signutil;

import com.evdanix.signature.MD5;

/**
 * Digest used for request signatures: the MD5 of the text, in lower-case hex.
 */
public class DigestUtil {

    public static String signature(String source) {
        return MD5.GetMD5Code(source);
    }
}
