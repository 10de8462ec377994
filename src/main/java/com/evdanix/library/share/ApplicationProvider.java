package com.evdanix.library.share;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The running application, for the share module's toasts.
 */
class ApplicationProvider {

    static Application getApplication() {
        return Utils.getApp();
    }
}
