// Stand-in for ShareSDK's WeChat friends platform: a Platform named "Wechat" (its NAME), whose own app is
// com.tencent.mm; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, 1, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
