package com.evdanix.video.rxdownload;

import android.app.Application;

import com.evdanix.video.utils.ApplicationsHelper;

/**
 * The application the download manager works in: its preferences, database and files.
 */
public class RxRetrofitApp {

    public static Application getApplication() {
        return ApplicationsHelper.context();
    }
}
