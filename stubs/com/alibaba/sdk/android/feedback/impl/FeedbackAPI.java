package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

/**
 * Stand-in for Alibaba's feedback SDK (not served). It keeps the app key and the extra user
 * information it is given; the SDK's own feedback page and service are not reachable here, so
 * opening the feedback page only counts the request (nothing is shown).
 */
public class FeedbackAPI {
    private static Application application;
    private static String appKey;
    private static JSONObject appExtInfo;
    private static int openRequests;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        openRequests++;
    }
}
