package com.torvofen.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Checks for the passwords that the user types, and small string helpers of the pages.
 */
public class PwdUtils {

    /** A password is 6 to 16 visible ASCII characters: letters, digits and symbols, no spaces. */
    private static final Pattern VALID_PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    public static boolean isInvalidPassword(String password) {
        return password == null || !VALID_PASSWORD.matcher(password).matches();
    }

    public static boolean isIllegal(String password) {
        return isInvalidPassword(password);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The URL-encoded (UTF-8) text decoded; text that cannot be decoded is returned as it is. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
