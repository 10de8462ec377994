/*
 * Static settings shared by the statistics calls: base URLs, server codes with the current choice,
 * the platform value and the app identity.
 */
package com.evdanix.tongji.api;

public class Constants {
    public static final String URL = "http://tongji.example/";
    public static final String URL_TEST = "http://tongji.so.example/";
    public static final String URL_YU = "http://tongji.rd.example/";
    public static final int SERVER_CODE_test = 1;
    public static final int SERVER_CODE_yu = 2;
    public static final int SERVER_CODE_zhengShi = 3;
    public static int SERVER_CODE = SERVER_CODE_zhengShi;
    public static final int PLATFORM = 1;

    /**
     * TongJiApi reads this at each call to form source; for example, APP_NAME demo gives
     * ANDRIOD_demo.
     */
    public static String APP_NAME = "";
    public static int APP_TYPE = 0;

    public static final String SOURCE = "ANDRIOD_";
}
