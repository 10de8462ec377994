/*
 * Exposes native actions to a WebView's JavaScript through @JavascriptInterface methods. Each
 * method reads shared state from the PayCreater singleton (callBack, appType, channal, api_env)
 * and then opens a page, hands off to callBack, or finishes the host Activity. The jump methods
 * share one pattern: fill a WapLoginFree with ids and appType, build a URL with
 * WapNavigator.buildUrl under a numeric type, and go on only when the callback's user info has a
 * non-empty device id. interactiveFun is a single JSON entry point whose "type" picks a branch in
 * handleJs, and many branches reuse the public methods. Sharing goes through ShareSDK's
 * OnekeyShare, or through the PayPresenter when a commodity id is given.
 */
package pay.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.StatisticInfo;
import pay.freelogin.WapLoginFree;
import pay.webview.NormalWebActivity;
import pay.webview.PayWebActivity;

import app.pay.PayUtils;
import app.pay.WapNavigator;

import pay.util.AppInstallUtil;
import pay.util.ToastHelper2;

import config.AppInfo;

/**
 * Holds the host Activity that receives toasts, new activities and finish calls; the presenter is
 * set only by the two-argument constructor and is read only by the share branch of handleJs.
 */
public class PayJsBridge {
    public PayJsBridge(Activity context, PayPresenter payPresenter) {
        this.context = context;
        this.payPresenter = payPresenter;
    }

    /**
     * Leaves payPresenter null, so a share message with a non-zero shareComId needs the other
     * constructor.
     */
    public PayJsBridge(Activity context) {
        this.context = context;
    }

    private PayPresenter payPresenter;
    /**
     * Public and non-final, so code holding the bridge can replace the Activity; every method
     * reads it at call time.
     */
    public Activity context;

    /**
     * Forwards straight to the callback with no null check, so PayCreater's callBack must be set
     * before the page calls it; handleJs type 15 also lands here.
     */
    @JavascriptInterface
    public void bookMobstat() {
        PayCreater.getInstance().callBack.onClickBookGoodsConfirmPayBtn();
    }

    /**
     * JS交互方法
     */
    @JavascriptInterface
    public void joinQQGroup(String groupKey) {
    }

    /**
     * js调用此方法设置编辑按钮隐藏/显示
     */
    @JavascriptInterface
    public void editStatus(int type) {
        // Only a PayWebActivity host has the right bar; type 1 shows it, any other value hides it,
        // and other hosts ignore the call.
        if (context instanceof PayWebActivity) {
            ((PayWebActivity) context).setRightBarVisible(type == 1);
        }
    }

    @JavascriptInterface
    public void finishPage(int type) {
        // Any exception, such as one from a null context, is swallowed so the JavaScript call
        // still returns normally.
        try {
            Activity activity = context;
            // Type 2 picks the activation-success toast; every other value shows the
            // feedback-thanks toast before the page closes.
            if (type == 2) {
                ToastHelper2.show2("激活成功");
            } else {
                ToastHelper2.show2("感谢您的反馈");
            }
            activity.finish();
        } catch (Exception e) {

        }
    }

    /**
     * 跳转到保险页
     */
    @JavascriptInterface
    public void jumpToInsurance(String classId, String orderId, String classTypeId) {
        // The WapLoginFree carries the query values; classTypeId goes into the class_studentId
        // slot, and buildUrl with type "12" turns them into the insurance page URL.
        WapLoginFree freeParam = new WapLoginFree();
        freeParam.setClassId(classId);
        freeParam.setOrderId(orderId);
        freeParam.setClass_studentId(classTypeId);
        freeParam.setAppType(PayCreater.getInstance().appType);
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        // An empty device id blocks navigation and shows a toast asking the user to grant the
        // device-info permission.
        if (PayUtils.isNotEmpty(deviceId)) {
            PayCreater.getInstance().callBack.jumpToInsurance(WapNavigator.buildUrl("12", freeParam));
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转保险详情
     */
    @JavascriptInterface
    public void jumpToInsuranceInfo(String classId, String orderId, String classTypeId) {
        WapLoginFree freeParam = new WapLoginFree();
        freeParam.setClassId(classId);
        freeParam.setOrderId(orderId);
        freeParam.setClass_studentId(classTypeId);
        freeParam.setAppType(PayCreater.getInstance().appType);
        // The intent is built before the device-id check but started only when that check passes;
        // urlType and the buildUrl type are both "22", so the extra and the URL agree, and scene
        // is fixed to my_index.
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "22");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapNavigator.buildUrl("22", freeParam));
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        if (PayUtils.isNotEmpty(deviceId)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取公共参数
     */
    @JavascriptInterface
    public String getStatisticInfo() {
        // Returns a Gson JSON string with device id, channel, scene, user id and app version;
        // adverTrack is filled with the same device id.
        StatisticInfo info = new StatisticInfo();
        info.setDeviceId(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        info.setAdverTrack(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        info.setCellType(PayCreater.getInstance().channal);
        info.setScence(PayCreater.getInstance().getScene());
        // Concatenating with an empty string turns the user id into a String before it is stored.
        info.setUserId(PayCreater.getInstance().callBack.getWapUserInfo().getUserId() + "");
        info.setVersion(PayUtils.getVersionName(context));
        return new Gson().toJson(info);
    }

    /**
     * 跳转每日练习
     */
    @JavascriptInterface
    public void jsToDayPractice(String paramJson) {
        // The page is finished first, and the callback then receives the same Activity to start
        // the practice screen from; if callback or context is null the call does nothing.
        if(PayCreater.getInstance().callBack !=null && context !=null) {
            context.finish();
            PayCreater.getInstance().callBack.jsToDayPractice(context);
        }
    }

    /**
     * 跳转图书订单列表
     */
    @JavascriptInterface
    public void jsToBookOrderList(String paramJson) {
        // Same finish-then-forward order as jsToDayPractice; paramJson is accepted but not read.
        if (PayCreater.getInstance().callBack != null && context != null) {
            context.finish();
            PayCreater.getInstance().callBack.jsToBookOrderList(context);
        }
    }

    /**
     * 跳转积分中心
     */
    @JavascriptInterface
    public void jumpToIntegralCenter() {
        // Same guard and finish-then-forward order, with no argument from the page.
        if (PayCreater.getInstance().callBack != null && context != null) {
            context.finish();
            PayCreater.getInstance().callBack.jumpToIntegralCenter(context);
        }
    }

    /**
     * 跳转登录
     */
    @JavascriptInterface
    public void jumpToLogin(String paramJson) {
        // Unlike the neighbouring jumps, the page stays open and the raw JSON is passed through
        // unchanged.
        if (PayCreater.getInstance().callBack != null && context != null) {
            PayCreater.getInstance().callBack.jumpToLogin(context, paramJson);
        }
    }

    /**
     * 跳转商品详情
     */
    @JavascriptInterface
    public void jumpToGoodsDetail(String paramJson) {
        // Only the callback is checked, because the JSON is forwarded without using context.
        if (PayCreater.getInstance().callBack != null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsDetail(paramJson);
        }
    }

    /**
     * 跳转商品列表
     */
    @JavascriptInterface
    public void jumpToGoodsList(String paramJson) {
        if (PayCreater.getInstance().callBack != null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsList(paramJson);
        }
    }

    /**
     * 显示咨询弹窗，site 为 0 或 3 时关闭页面并进入班级
     */
    @JavascriptInterface
    public void h5PresentNativeZiXunWindow(String paramJson) {
        try {
            // Gson parses the argument; non-object JSON or a missing site or courseType key
            // throws, the exception is only printed, and nothing else happens.
            JsonObject jsonObject = new JsonParser().parse(paramJson).getAsJsonObject();
            int site = jsonObject.get("site").getAsInt();
            int courseType = jsonObject.get("courseType").getAsInt();
            if (PayCreater.getInstance().callBack != null && context != null) {
                // Site 1 and any site other than 0 or 3 both show the consultation dialog with the
                // site as a string; for example site 5 shows it, while site 3 finishes the page
                // and opens the class with course_type set.
                if (site == 1) {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context, "" + site, courseType);
                } else if (site != 3 && site != 0) {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context, "" + site, courseType);
                } else {
                    context.finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("course_type", courseType);
                    PayCreater.getInstance().callBack.jumpToClass(bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转测评
     */
    @JavascriptInterface
    public void jumpToEvaluate(String classTypeId, String classId, String studentId) {
        // Same device-id gate as the insurance jumps, but this one also sets classTypeId, puts
        // studentId into class_studentId, and builds a type "17" URL for the callback's evaluation
        // page.
        WapLoginFree freeParam = new WapLoginFree();
        freeParam.setClassTypeId(classTypeId);
        freeParam.setClass_studentId(studentId);
        freeParam.setClassId(classId);
        freeParam.setAppType(PayCreater.getInstance().appType);
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        if (PayUtils.isNotEmpty(deviceId)) {
            PayCreater.getInstance().callBack.jumpToPingjia(WapNavigator.buildUrl("17", freeParam));
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转保险协议
     */
    @JavascriptInterface
    public void jumpToAgreement(String classId, String orderId, String classTypeId) {
        // Identical to jumpToInsuranceInfo except for page type "13", which is used both as
        // urlType and as the buildUrl type.
        WapLoginFree freeParam = new WapLoginFree();
        freeParam.setClassId(classId);
        freeParam.setOrderId(orderId);
        freeParam.setClass_studentId(classTypeId);
        freeParam.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "13");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapNavigator.buildUrl("13", freeParam));
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        if (PayUtils.isNotEmpty(deviceId)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转保险协议
     */
    @JavascriptInterface
    public void jumpToAgreementInfo(String classId, String orderId, String classTypeId) {
        // Same flow again with page type "23".
        WapLoginFree freeParam = new WapLoginFree();
        freeParam.setClassId(classId);
        freeParam.setOrderId(orderId);
        freeParam.setClass_studentId(classTypeId);
        freeParam.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", "23");
        intent.putExtra("scene", "my_index");
        intent.putExtra("url", WapNavigator.buildUrl("23", freeParam));
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        if (PayUtils.isNotEmpty(deviceId)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请打开读取手机设备信息权限", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public String interactiveFun(String str) {
        try {
            // Expects an object like {"type":6,"data":...}; fastjson's getString returns data as
            // text, and a nested object becomes its JSON text, which handleJs parses again.
            JSONObject jsonObject = JSON.parseObject(str);
            // A missing type makes getInteger return null, and unboxing it throws, so the catch
            // returns an empty string.
            int method = jsonObject.getInteger("type");
            String data = jsonObject.getString("data");
            Log.e("pay", method + "-" + data);
            return handleJs(method, data);
        } catch (Exception e) {
            // Any failure here or inside a handleJs branch yields an empty string instead of an
            // exception reaching JavaScript.
            Log.e("pay", e.getMessage());
            return "";
        }
    }

    /**
     * 处理js交互事件
     */
    private String handleJs(int method, String data) {
        // Only type 2 sets result, so every other type returns an empty string; unlisted types
        // such as 4, 8 or 18 fall to default and do nothing.
        String result = "";
        switch (method) {
            //加入微信群
            case 1:
                // Joining the group happens only for a Cet4Callback; other callbacks ignore type
                // 1.
                if (PayCreater.getInstance().callBack != null && PayCreater.getInstance().callBack instanceof Cet4Callback) {
                    ((Cet4Callback) PayCreater.getInstance().callBack).joinWechatGroup();
                }
                break;
            case 2:
                result = getStatisticInfo();
                break;
            case 3:
                h5PresentNativeZiXunWindow(data);
                break;
            //跳转积分中心
            case 5:
                jumpToIntegralCenter();
                break;
            //分享
            case 6:
                // data must be a JSON object; getIntValue turns a missing type into 0, which
                // selects no platform in shareAssemble, so oks.show runs with no platform set.
                JSONObject shareParams = JSON.parseObject(data);
                int shareType = shareParams.getIntValue("type");
                String title = shareParams.getString("title");
                String des = shareParams.getString("des");
                String pic = shareParams.getString("pic");
                // A non-zero shareComId sends the share through the presenter with the id as a
                // string; zero or absent uses shareUrl with the local ShareSDK path.
                if (shareParams.getInteger("shareComId") != null && shareParams.getInteger("shareComId") != 0) {
                    int shareComId = shareParams.getInteger("shareComId");
                    payPresenter.sharePurchase(shareType, title, des, pic, shareComId + "");
                } else {
                    String url = shareParams.getString("shareUrl");
                    shareAssemble(shareType, title, des, pic, url);
                }
                break;
            case 7:
                getClassCourseType(data);
                break;
            case 9:
                ToastHelper2.show2("暂不支持使用");
                break;
            case 10:
                // Passes the commodity, promotion and group ids to the host, which is cast to
                // PayWebActivity.
                JSONObject param = JSON.parseObject(data);
                String comId = param.getString("comId");
                String groupId = param.getString("groupId");
                String promotionId = param.getString("promotionId");
                ((PayWebActivity) context).loginWithCommodity(comId, promotionId, groupId);
                break;
            case 11:
                ToastHelper2.show2("暂不支持使用");
                break;
            //进入班级
            case 12: {
                // classId is read as an integer and sent back as a string, so {"classId":42} gives
                // a bundle holding "42"; the page is finished before the callback runs.
                JSONObject jsonObject1 = JSON.parseObject(data);
                int classTypeId = jsonObject1.getInteger("classId");
                this.context.finish();
                Bundle bundle = new Bundle();
                bundle.putString("classId", classTypeId + "");
                PayCreater.getInstance().callBack.jumpToClass(bundle);
                break;
            }
            case 13:
                ToastHelper2.show2("暂不支持使用");
                break;
            //支付订单
            case 14:
                // A non-empty orderUrl opens that URL in a NormalWebActivity; otherwise the
                // PayWebActivity host pays the order with the voucher and the two hbFq strings,
                // each null when absent.
                JSONObject orderInfo = JSON.parseObject(data);
                String orderId = orderInfo.getString("orderId");
                String hbFqNum = orderInfo.getString("hbFqNum");
                String hbFqSellerPercent = orderInfo.getString("hbFqSellerPercent");
                String orderUrl = orderInfo.getString("orderUrl");
                String voucherNo = orderInfo.getString("voucherNo");

                if (PayUtils.isNotEmpty(orderUrl)) {
                    Intent intent = new Intent(context, NormalWebActivity.class);
                    intent.putExtra("url", orderUrl);
                    context.startActivity(intent);
                } else {
                    ((PayWebActivity) context).payOrder(orderId, voucherNo, hbFqNum, hbFqSellerPercent);
                }
                break;
            case 15:
                bookMobstat();
                break;
            case 16:
                // appType and purchPoint are read as integers and stored as strings; the callback
                // runs before the page is finished.
                JSONObject bookParam = JSON.parseObject(data);
                Bundle bundle = new Bundle();
                bundle.putString("appType", bookParam.getInteger("appType").toString());
                bundle.putString("purchPoint", bookParam.getInteger("purchPoint").toString());
                PayCreater.getInstance().callBack.operateBookSuccess(bundle);
                context.finish();
                break;
            case 17:
                // status goes to editStatus, so 1 shows the edit button and any other value hides
                // it.
                JSONObject titleMode = JSON.parseObject(data);
                editStatus(titleMode.getInteger("status"));
                break;
            case 24:
                // Type 24 calls toTMall on either known callback type and otherwise falls back to
                // the mini-program jump that type 25 always uses.
                if (PayCreater.getInstance().callBack instanceof DuiaCallBack) {
                    ((DuiaCallBack) PayCreater.getInstance().callBack).toTMall(data);
                } else if (PayCreater.getInstance().callBack instanceof Cet4Callback) {
                    ((Cet4Callback) PayCreater.getInstance().callBack).toTMall(data);
                } else {
                    PayCreater.getInstance().callBack.jumpToWxMiniProject(data);
                }
                break;
            case 25:
                PayCreater.getInstance().callBack.jumpToWxMiniProject(data);
                break;
            case 27:
                // Types 27 and 31 pass their own type code along to the callback.
                PayCreater.getInstance().callBack.jumpToClassList(27);
                break;
            case 31:
                PayCreater.getInstance().callBack.jumpToChatRobot(31, data);
                break;
            case 32:
                // The callback receives the type and data before the page finishes; the context
                // null check guards only finish.
                PayCreater.getInstance().callBack.jumpToByType(method, data);
                if (context != null) {
                    context.finish();
                }
                break;
            case 33:
                PayCreater.getInstance().callBack.showMiniProjectDialogAfterPay();
                break;
            default:
                break;
        }
        // Returns the statistic JSON for type 2 and an empty string in every other case.
        return PayUtils.isNotEmpty(result) ? result : "";
    }

    /**
     * 打开微信小程序
     *
     * @param path
     */
    private void jumpToWxMiniProject(String path) {
        String gzh;
        String id;

        // api_env picks the app id and mini-program user name: "rdtest" and "test" match
        // case-insensitively, and any other value uses the release pair.
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")) {
            id = "YOUR_WX_APP_ID_RDTEST";
            gzh = "YOUR_MINI_PROGRAM_ID_RDTEST";
        } else if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")) {
            id = "YOUR_WX_APP_ID_TEST";
            gzh = "YOUR_MINI_PROGRAM_ID_TEST";
        } else {
            id = "YOUR_WX_APP_ID_RELEASE";
            gzh = "YOUR_MINI_PROGRAM_ID_RELEASE";
        }
        // The chosen app id registers the WeChat API client, and path names the page inside the
        // mini-program to open.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, id);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = gzh;
        req.path = path;
        // The app id check chooses the release mini-program build for that one app; every other
        // app id opens the preview build.
        if (AppInfo.getAppId() == 258546) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        msgApi.sendReq(req);
    }

    /**
     * 通知课程类型
     *
     * @param paramJson
     */
    @JavascriptInterface
    public void getClassCourseType(String paramJson) {
        // Returns quietly when no callback is set, when the text is empty, or when it is not
        // wrapped in braces.
        Log.d(PayJsBridge.class.getSimpleName(), "getClassCourseType() paramJson = " + paramJson);
        if (PayCreater.getInstance().callBack == null) return;
        if (TextUtils.isEmpty(paramJson)) {
            return;
        }
        if (paramJson.startsWith("{") && paramJson.endsWith("}")) {
            try {
                // org.json's opt getters return defaults (empty strings and 0), so missing keys
                // still reach the callback.
                org.json.JSONObject jsonObject = new org.json.JSONObject(paramJson);
                String classCourseType = jsonObject.optString("classCourseType");
                String buyStatus = jsonObject.optString("buyStatus");
                int courseType = jsonObject.optInt("courseType");
                // isSpecial is shared state on PayCreater: true only when courseType is 1, and
                // reset to false on every other parsed call, including one with courseType
                // missing.
                PayCreater.getInstance().isSpecial = courseType == 1;
                PayCreater.getInstance().callBack.notifyClassCourseType(classCourseType, buyStatus, courseType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享
     *
     * @param type
     * @param title
     * @param des
     * @param pic
     * @param shareUrl
     */
    @JavascriptInterface
    public void shareAssemble(int type, String title, String des, String pic, String shareUrl) {
        // Description and picture are set for every type; only 1, 2 and 3 pick a platform, and
        // each of those returns with a toast when its app is not installed.
        OnekeyShare oks = new OnekeyShare();
        oks.setText(des);
        oks.setImageUrl(pic);
        if (type == 1) {
            // The WeChat install check uses the WeChat SDK with PayCreater's APPID instead of a
            // package lookup.
            IWXAPI api = WXAPIFactory.createWXAPI(context, PayCreater.getInstance().APPID);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(Wechat.NAME);
            oks.setUrl(shareUrl);
            oks.setTitle(title);
            oks.setText(des);
        } else if (type == 2) {
            boolean hasInstalledWeibo = AppInstallUtil.isAppInstalled(context, "com.sina.weibo");
            if (!hasInstalledWeibo) {
                Toast.makeText(context, "请先安装微博！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(SinaWeibo.NAME);
            // Weibo gets no link field; the share URL is appended to the description with no
            // separator instead.
            oks.setUrl("");
            oks.setTitle(title);
            oks.setText(des + shareUrl);
        } else if (type == 3) {
            // Either the full QQ package or the lite QQ package counts as installed.
            boolean hasInstalledQQ = AppInstallUtil.isAppInstalled(context, "com.tencent.mobileqq") || AppInstallUtil.isAppInstalled(context, "com.tencent.qqlite");
            if (!hasInstalledQQ) {
                Toast.makeText(context, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(QQ.NAME);
            oks.disableSSOWhenAuthorize();
            // The share URL is set both as url and as titleUrl for QQ.
            oks.setUrl(shareUrl);
            oks.setTitleUrl(shareUrl);
            oks.setTitle(title);
            oks.setText(des);
        }
        // The share UI is shown on context, so context must be a live Activity here.
        oks.show(context);
    }

}
