/*
 * Opens and builds the web pages listed in the TYPE table. Every builder stamps the type and os 2
 * on a WapLoginFree and turns an appType of 0 into 1, then takes one of two paths. When the
 * callback's openCookie is on and the type is in UrlBuilder.URL_TYPES, UrlBuilder builds a plain
 * URL. Otherwise Gson serializes the request and a user record to JSON and passes both to
 * ShareUrlUtil.buildParamUrl. The open methods then launch PayWebActivity with the URL, type and
 * scene as extras.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

public class WapNavigator {
    // TYPE
    // 1	直播页
    // 2	课程首页
    // 4	订单列表页
    // 8	更新至
    // 9	转班
    // 10	重修
    // 11	退班
    // 12	保险页面
    // 13	协议查看页
    // 16	奖学金页面
    // 17	学习评价页面
    // 18	已使用课程列表页面
    // 19	课程公告全部列表页面
    // 20	课程公告详情页面
    // 22	修改保险信息页面
    // 23	修改协议信息页面
    // 30	补课申请列表的页面
    // 31	补课显示页面
    // 33    管理权限
    // 43	图书页
    // 44	支付成功
    // 45	支付失败
    // 46	订单页面
    // 47	我的优惠券
    // 51    投诉页面
    // 53    我的伙伴
    // 54    分享记录
    // 55   模考大赛排行榜
    // 56   卡片模式
    // 58   试卷查询
    // 60   图书商店
    // 61   推广页面
    // 62   积分说明-签到
    // 63   积分说明-任务
    // 64   积分邀请
    // 66   支付单页面
    // 67  图书优惠券
    // 68  学习排行榜
    // 69  积分兑换详情页
    // 70   抽奖页
    // 71   意见反馈页面
    // 72   书籍兑换页面
    // 73  闪购专区
    // 74  图书热卖专区
    // 75  购物车
    // 76 激活课程码页面

    public static void openBookPayPage(Context context, String orderId, String scene) {
        String url;
        WapLoginFree wapLoginFreeCall = new WapLoginFree();
        wapLoginFreeCall.setAppType(PayCreater.getInstance().appType);
        wapLoginFreeCall.setComId(orderId);
        // The order id travels as comId, which case 43 places in b/<comId>.html.
        url = buildUrl("43", wapLoginFreeCall);
        // This is set after buildUrl because UrlBuilder.buildUrl clears bookPay first, and because
        // the JSON path never touches it.
        PayCreater.getInstance().setBookPay(true);
        Intent intent = new Intent(context, PayWebActivity.class);
        // NEW_TASK lets startActivity work when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", "43");
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * Opens the wap page of the given type (see the TYPE list above) for the current user.
     */
    public static void open(Context context, String type, String scene) {
        WapLoginFree wapLoginFreeCall = new WapLoginFree();
        wapLoginFreeCall.setAppType(PayCreater.getInstance().appType);
        // Only appType is set, so any id a type's path needs is absent from the request.
        String url = buildUrl(type, wapLoginFreeCall);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("urlType", type);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * 为当前用户拼接指定类型的URL
     */
    public static String buildUrl(String type, WapLoginFree wapLoginFree) {
        wapLoginFree.setUrlType(type);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType() == 0) {
            wapLoginFree.setAppType(1);
        }
        // The comma-wrapped lookup matches whole codes only. The JSON fallback uses the user from
        // the callback's getWapUserInfo.
        if (PayCreater.getInstance().callBack.openCookie() && UrlBuilder.URL_TYPES.contains("," + type + ",")) {
            return UrlBuilder.buildUrl(wapLoginFree);
        } else {
            Gson gson = new Gson();
            String strWapLoginFree = gson.toJson(wapLoginFree);
            return ShareUrlUtil.buildParamUrl(gson.toJson(PayCreater.getInstance().callBack.getWapUserInfo()), strWapLoginFree);
        }
    }

    /**
     * Same as buildUrl(type, wapLoginFree), except that the JSON path serializes the given
     * userInfo instead of the callback's user.
     */
    public static String buildUrlWithUser(String type, WapLoginFree wapLoginFree, WapUserInfo userInfo) {
        wapLoginFree.setUrlType(type);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType() == 0) {
            wapLoginFree.setAppType(1);
        }
        if (PayCreater.getInstance().callBack.openCookie() && UrlBuilder.URL_TYPES.contains("," + type + ",")) {
            return UrlBuilder.buildUrl(wapLoginFree);
        } else {
            Gson gson = new Gson();
            String strWapLoginFree = gson.toJson(wapLoginFree);
            return ShareUrlUtil.buildParamUrl(gson.toJson(userInfo), strWapLoginFree);
        }
    }

    /**
     * 拼接分享用的免登URL
     *
     * @param comId   comId
     * @param purpose 分享类型
     */
    public static String buildShareUrl(String comId, int purpose) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setComId(comId);
        // The callback's user id becomes uid as text, so 1001 gives "1001".
        wapLoginFree.setUid(PayCreater.getInstance().callBack.getWapUserInfo().getUserId() + "");
        wapLoginFree.setShareType(purpose);

        // Type 42 is absent from URL_TYPES, so share URLs always go through the JSON path.
        return buildUrlWithUser("42", wapLoginFree, PayCreater.getInstance().callBack.getWapUserInfo());
    }

    /**
     * This variant takes the user fields one by one. They are wrapped in a new WapUserInfo only on
     * the JSON path, so the cookie path ignores all four.
     */
    public static String buildUrl(int userId, String token, String uid, String uname,
                                  final String type, WapLoginFree wapLoginFree) {
        wapLoginFree.setUrlType(type);
        wapLoginFree.setOs(2);
        if (wapLoginFree.getAppType() == 0) {
            wapLoginFree.setAppType(1);
        }
        if (PayCreater.getInstance().callBack.openCookie() && UrlBuilder.URL_TYPES.contains("," + type + ",")) {
            return UrlBuilder.buildUrl(wapLoginFree);
        } else {
            WapUserInfo wapLoginInfo = new WapUserInfo(userId, token, uname, uid);
            Gson gson = new Gson();
            String strWapLoginInfo = gson.toJson(wapLoginInfo);
            String free = gson.toJson(wapLoginFree);
            return ShareUrlUtil.buildParamUrl(strWapLoginInfo, free);
        }
    }
}
