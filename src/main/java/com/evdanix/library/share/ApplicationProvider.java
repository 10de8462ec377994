/*
 * Gives classes in the share package the Application, read from ApplicationsHelper2 on every call.
 */
package com.evdanix.library.share;

import android.app.Application;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

/**
 * 分享模块取得当前的 Application
 */
class ApplicationProvider {

    static Application getApplication() {
        return ApplicationsHelper2.getApplication();
    }
}
