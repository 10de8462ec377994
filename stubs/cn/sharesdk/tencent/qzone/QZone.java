// Stand-in for ShareSDK's QZone platform: a Platform named "QZone" (its NAME), whose own app is
// com.tencent.mobileqq; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, 5, "com.tencent.mobileqq");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
