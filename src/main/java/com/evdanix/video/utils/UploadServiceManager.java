package com.evdanix.video.utils;

import android.content.Context;

/**
 * Keeps the one UploadManager of the process and starts the watch-record sync for the signed-in
 * user: local records are given the user's id and sent, and the server's records are fetched.
 */
public class UploadServiceManager {

    private static UploadServiceManager instance;
    private static UploadManager uploadManager;

    private final Context context;

    private UploadServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadServiceManager(context);
        }
        return instance;
    }

    public static synchronized UploadManager getUploadManager(Context context) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(context.getApplicationContext());
        }
        return uploadManager;
    }

    /** Local watch records not yet sent are moved to this user. */
    public void setUserId(int userId) {
        getUploadManager(context).updateUploadUserId(userId);
    }

    /**
     * Sends this user's watch records and fetches the server's.
     */
    public void start(int userId, String userKey) {
        UploadManager manager = getUploadManager(context);
        manager.updateUploadUserId(userId);
        manager.uploadVideoHistory(userId);
        manager.downloadVideoHistory(userId, null);
    }
}
