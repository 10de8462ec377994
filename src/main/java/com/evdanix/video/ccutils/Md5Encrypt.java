/*
 * Hashes a string with MD5 and returns the digest as the text that BinaryConvert.byte2hex produces
 * from the bytes.
 */
package com.evdanix.video.ccutils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 *        说明：MD5工具类
 * </pre>
 */
public class Md5Encrypt {
    private static String digest(String inputString, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The string is encoded with the platform default charset, and a null input throws
            // here.
            byte[] bytes = digest.digest(inputString.getBytes());
            String md5 = BinaryConvert.byte2hex(bytes);
            return md5;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    /**
     * MD5加密
     */
    public static String md5(String msg) {
        return digest(msg, "MD5");
    }
}
