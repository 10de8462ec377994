// Stand-in for ShareSDK's WeChat favorites platform: a Platform named "WechatFavorite" (its NAME), whose own app is
// com.tencent.mm; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME, 3, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
