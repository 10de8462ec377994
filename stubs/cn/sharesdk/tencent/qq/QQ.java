// Stand-in for ShareSDK's QQ platform: a Platform named "QQ" (its NAME), whose own app is
// com.tencent.mobileqq; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, 4, "com.tencent.mobileqq");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
