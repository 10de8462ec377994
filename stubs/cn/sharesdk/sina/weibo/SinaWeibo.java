// Stand-in for ShareSDK's Sina Weibo platform: a Platform named "SinaWeibo" (its NAME), whose own app is
// com.sina.weibo; see cn.sharesdk.framework.Platform for what authorize and share do here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, 6, "com.sina.weibo");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
