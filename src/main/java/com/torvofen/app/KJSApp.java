package com.torvofen.app;

import android.app.Application;

import com.evdanix.privacyguide.PrivacyGuide;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that Tinker's loader starts: it creates KJSApplicationLike and hands every
 * lifecycle call on to it. The privacy guide is set up once the app is created.
 */
public class KJSApp extends TinkerApplication {
    public static Application myApp;

    public KJSApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.torvofen.app.KJSApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrivacyGuide.getInstance().initialize(this);
    }
}
