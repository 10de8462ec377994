// Stand-in for ShareSDK's WeChat moments platform: a Platform named "WechatMoments" (its NAME), whose own app is
// com.tencent.mm; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, 2, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
