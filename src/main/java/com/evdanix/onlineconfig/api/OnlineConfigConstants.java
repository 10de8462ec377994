/*
 * Holds the online-config constants: the SPUtils file names and keys, API base addresses for the
 * test, rd and release environments, environment names, and numeric platform and server codes. Two
 * fields are mutable statics: INTERVAL_TIME, which throttles fetches, and SERVER_CODE.
 */
package com.evdanix.onlineconfig.api;

public class OnlineConfigConstants {
    /**在线配置文件名称*/
    public static final String CONFIG_FILE_NAME = "online-config";
    /**本地配置文件名称*/
    public static final String CONFIG_FILE_NAME_LOCAL = "local-config";
    
    /**
     * Sent as the platform argument of the getConfigs request in OnlineConfigManager.
     */
    public static final int Android = 1;
    /**
     * Minimum gap between config fetches in milliseconds of server time, so 10000 is 10 seconds.
     * OnlineConfigInterval.setIntervalTime changes it, and every fetchConfig reads it.
     */
    public static long INTERVAL_TIME = 10000;
    public static final String URL = "http://param.edu-app.example/";
    public static final String KETANG_RELEASE="https://ketang.api.edu-app.example/";
    public static final String KETANG_TEST="http://ketang.api.test.edu-app.example/";
    public static final String KETANG_RDTEST="http://ketang.api.rd.edu-app.example/";
    public static final String URL_TEST = "http://param.test.edu-app.example/";
    public static final String URL_YU = "http://param.rd.edu-app.example/";
    public static final String IS_INTERNAL_WILL_OVERDUE_SHOW = "is_internal_will_overdue_show";
    public static final String IS_INTERNAL_UPDATE = "is_internal_update";
    public static final String APKURL = "";
    /**
     * Key in the online-config file holding the server time of the last fetch; 0 forces the next
     * fetch to run.
     */
    public static final String LAST_TIME = "last_time";
    public static final String APPINTERNAL = "appinternal";
    public static final String APPVERSION = "appversion";
    /**
     * Mutable; it starts equal to SERVER_CODE_zhengShi.
     */
    public static int SERVER_CODE = 3;
    public static final int SERVER_CODE_test = 1;
    public static final int SERVER_CODE_yu = 2;
    public static final int SERVER_CODE_zhengShi = 3;
    public static final String INTERNAL_LABEL = "Beta";
    public static final String INTERNALBEAN = "internalBean";
    public static final String IS_INTERNAL_SHOW = "is_internal_show";

    public static final String DUIA_URL = "https://api.edu-app.example/";
    public static final String DUIA_URL_TEST = "http://api.test.edu-app.example/";
    public static final String DUIA_URL_RDTEST = "http://api.rd.edu-app.example/";

    /**
     * Environment names used to choose between the test, rd and release addresses above.
     */
    public static final String ONLINE_API_ENV_TEST="test";
    public static final String ONLINE_API_ENV_RDTEST="rdtest";
    public static final String ONLINE_API_ENV_RELEASE="release";
}
