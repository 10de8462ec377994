/*
 * Keeps the services' base addresses in one place: each is a private constant returned by a static
 * getter, with no switching between them at runtime.
 */
package com.evdanix.tool_core.helper;

/**
 * 各服务的地址, 都以 '/' 结尾
 */
public class ServerUrls {

    /**
     * Each address ends in '/', which Retrofit requires of a base URL and which lets callers
     * append a relative path without adding a separator.
     */
    private static final String KETANG_SERVER_URL = "https://ketang.api.learnhub.example/";
    private static final String RP_URL = "https://rp.api.learnhub.example/";
    private static final String AI_URL = "https://ai.api.learnhub.example/";
    private static final String PIC_URL = "http://tu.platform.example/";
    private static final String SHARE_OPEN_INFO_URL = "https://share.learnhub.example/openInfo/";

    /**
     * 课堂接口地址
     */
    public static String getKetangServerUrl() {
        return KETANG_SERVER_URL;
    }

    /**
     * 红包接口地址
     */
    public static String getRpUrl() {
        return RP_URL;
    }

    /**
     * 直播看课记录接口地址
     */
    public static String getAiUrl() {
        return AI_URL;
    }

    /**
     * 图片地址
     */
    public static String getPicUrl() {
        return PIC_URL;
    }

    /**
     * 公开课分享页地址, 后接 skuId/courseId
     */
    public static String getShareOpenInfoUrl() {
        return SHARE_OPEN_INFO_URL;
    }
}
