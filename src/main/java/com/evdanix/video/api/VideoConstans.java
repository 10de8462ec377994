package com.evdanix.video.api;

/**
 * Constants and settings shared by the video screens.
 */
public class VideoConstans {
    /** Which servers the module talks to: 1 the app's own video api, 2 the other api. */
    public static int appUrlType = 1;
    /** The app variant (1, 2 or 3), set from the app id by VideoHelper.setAppEnv. */
    public static int versionCode = 3;

    /** Codes of the function entries that the server sends in a navigation entry's content. */
    public static final String NAVIGAT_101 = "101";
    public static final String NAVIGAT_102 = "102";
    public static final String NAVIGAT_103 = "103";
    public static final String NAVIGAT_104 = "104";
    public static final String NAVIGAT_105 = "105";
    public static final String NAVIGAT_106 = "106";
    public static final String NAVIGAT_107 = "107";
    public static final String NAVIGAT_108 = "108";
    public static final String NAVIGAT_109 = "109";
    public static final String NAVIGAT_110 = "110";
    public static final String NAVIGAT_111 = "111";
    public static final String NAVIGAT_112 = "112";

    /** Where in the video screens a chat with customer service was asked for. */
    public static final String POS_FREE_VIDEO = "free_video";
    public static final String POS_VIDEO_DATA = "video_data";

    /** Prefixes of the cache keys (followed by the sku id). */
    public static final String CACHADD_KEY = "video_cache_add_";
    public static final String CACHAD_KEY = "video_cache_ad_";
    public static final String CACHCONTENTNAVIGATOR_KEY = "video_cache_content_navigator_";
    public static final String CACHFUNCTIONAVIGATOR_KEY = "video_cache_function_navigator_";
    public static final String CACHSELLBOOK_KEY = "video_cache_sell_book_";

    /** Broadcast action suffixes (after the package name) sent when a video download ends. */
    public static final String DOWNLOADVIDEOSUCCESS = ".video.DOWNLOAD_VIDEO_SUCCESS";
    public static final String DOWNLOADVIDEOFAILURE = ".video.DOWNLOAD_VIDEO_FAILURE";
}
