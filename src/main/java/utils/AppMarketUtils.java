package utils;

import java.util.Collection;

/**
 * 常用的判空方法
 */
public class AppMarketUtils {

    /**
     * @return 字符串不为 null 且长度大于 0
     */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * @return 集合不为 null 且至少有一个元素
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
