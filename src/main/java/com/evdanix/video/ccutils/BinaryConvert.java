package com.evdanix.video.ccutils;

/**
 * Byte and text conversions for the CC helpers.
 */
public class BinaryConvert {

    /** The bytes as lower-case hex text, two digits a byte. */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }
}
