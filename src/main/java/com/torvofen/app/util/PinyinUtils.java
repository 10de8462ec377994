/*
 * Converts text one char at a time, asking pinyin4j for lower-case, toneless readings and keeping
 * only the first; chars with no reading are copied. Readings are joined without spaces, e.g. "中a1"
 * gives "zhonga1".
 */
package com.torvofen.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin (pinyin4j): each Chinese character becomes its first reading in lower
 * case without tone; other characters stay as they are.
 */
public class PinyinUtils {

    public static String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        // A null text gives the empty string.
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for chars that are not Chinese, and such chars are copied
                // below; a format error is only logged, and the char is copied as it is.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtils.log(String.valueOf(e));
            }
            if (readings != null && readings.length > 0) {
                builder.append(readings[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
