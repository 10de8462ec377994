/*
 * Builds normalized cache keys from a URL plus query parameters and stores string responses in a
 * disk-backed ACache. Query text is parsed into a map, which buildCacheKey sorts so that the same
 * parameters in any order give the same key. put then writes the data under that key with an
 * expiry.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.net.ACache;
import com.evdanix.tool_core.utils.FileUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import commonutils.LogUtils2;

/**
 * Description: 网络缓存的帮助类
 */
public class HttpCacheHelper2 {

    /**
     * 网络缓存的文件保存的名字
     */
    private final static String CACHEDIR = "HttpCache-duia";

    private final static long MAX_SIZE = 50 * 1024 * 1024;//网络缓存的磁盘大小 50M

    private final static int MAX_COUNT = 99999;//网络缓存的最大数量

    /**
     * 网络缓存的实例
     */
    final static ACache cache = ACache.get(FileUtils2.getDiskCacheDir(ApplicationsHelper2.getApplication().getApplicationContext(), CACHEDIR), MAX_SIZE, MAX_COUNT);

    public static String buildCacheKeyFromQuery(String url, String query) {
        boolean empty = query == null || query.isEmpty();
        HashMap params = null;
        // A null, empty or '='-free query yields no params, so the key is the URL alone.
        if ((empty) || (!query.contains("="))) {
        } else {
            params = new HashMap();
            String[] pairs = query.split("&");
            for (int i = 0; ; i++) {
                if (i >= pairs.length) {
                    break;
                }
                String str = pairs[i];
                // Pairs with no '=', an empty key or an empty value are skipped, and the split is
                // at the first '=': "a=1&b=&c=x=y&d" keeps a=1 and c=x=y.
                if (!str.contains("=")) {
                    continue;
                }
                if (str.startsWith("=")) {
                    continue;
                }
                if (str.endsWith("=")) {
                    continue;
                }
                int j = str.indexOf("=");
                params.put(str.substring(0, j),
                        str.substring(1 + j));
            }
        }
        return buildCacheKey(url, params);
    }

    /**
     * 根据url和请求的参数去构建一个key
     *
     * @param url    url地址
     * @param params 请求的参数
     * @return 生成key值
     */
    public static String buildCacheKey(String url, Map<String, String> params) {
        if (url == null || url.isEmpty()) {
            LogUtils2.error("url is null");
            return "";
        }
        if (url.contains("http://") || url.contains("https://")) {
            // 协议头之后出现重复的"//"时去掉其中一个'/'
            int i = url.lastIndexOf("//");
            if (i > 7 + url.indexOf("http")) {
                url = url.substring(0, i) + url.substring(1 + i);
            }
        } else {
            LogUtils2.warn("DUIA_CACHE", "请在进行网络缓存操作时提供完整URL ：\n newKey(String url, Map<String, String> map)\n your url is :" + url);
        }
        if (params == null || params.isEmpty()) {

        } else {
            // Each entry becomes "key=value&" and the strings are sorted, so {b=2, a=1} gives
            // "a=1&b=2" once the last '&' is dropped.
            List list = new ArrayList();
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                list.add((String) entry.getKey() + "=" + (String) entry.getValue() + "&");
            }
            Collections.sort(list);
            StringBuilder builder = new StringBuilder();
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                builder.append((String) listIterator.next());
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(-1 + builder.length());
            }
            url = url + "?" + builder.toString();
        }

        return url;
    }


    /**
     * 缓存数据  保存的时间1周
     *
     * @param key
     * @param data
     */
    public static void put(String key, String data) {
        // 60*60*24*7 = 604800 seconds, one week.
        put(key, data, 60 * 60 * 24 * 7);
    }


    /**
     * 缓存数据
     *
     * @param key    缓存的key
     * @param data   缓存的数据
     * @param expiry 保存的时间 单位：(秒)
     */
    public static void put(String key, String data, int expiry) {
        cache.put(key, data, expiry);
    }

}
