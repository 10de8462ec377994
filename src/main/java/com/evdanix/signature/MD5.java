package com.evdanix.signature;

import signutil.DigestUtil;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public class MD5 {
    public static String GetMD5Code(String text) {
        return DigestUtil.signature(text);
    }
}
