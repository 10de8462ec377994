// Stand-in for ShareSDK's entry point: keeps the application context and one Platform per name for
// the six platforms the app knows (WeChat friends, moments and favorites, QQ, QZone, Sina Weibo).
package cn.sharesdk.framework;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    private static volatile Context appContext;
    private static Map<String, Platform> platforms;

    public static void initSDK(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    static Context context() {
        return appContext;
    }

    private static synchronized Map<String, Platform> platforms() {
        if (platforms == null) {
            platforms = new LinkedHashMap<>();
            for (Platform p : new Platform[] {new Wechat(), new WechatMoments(), new WechatFavorite(),
                    new QQ(), new QZone(), new SinaWeibo()}) {
                platforms.put(p.getName(), p);
            }
        }
        return platforms;
    }

    /** The platform with that name, or null for a name that is not one of the six. */
    public static Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static Platform getPlatform(Context context, String name) {
        initSDK(context);
        return getPlatform(name);
    }

    public static Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }
}
