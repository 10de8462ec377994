/*
 * Builds GET urls against the pay server that the configured environment selects and sends them on
 * one shared OkHttp client. Each body is parsed with fastjson into a BaseModel, and the model or
 * the error is handed to an Answer on the main thread; it is dropped if the activity is finishing.
 * findPayDetails routes the model to one PayDetailsCallBack method, the sign requests pass a
 * non-empty signed string on or show a toast, and wxWapPayPackage opens the WeChat pay url and
 * asks the view to reload. The share methods fill a OnekeyShare for one platform or for the panel.
 */
package pay.clientZfb.paypost;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;

import app.pay.WapNavigator;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.events.PayWebViewCallback;
import pay.webview.NormalWebActivity;
import pay.webview.PayWebActivity;

/**
 * The pay page's requests to the pay server (an order's pay details, the signed Alipay order,
 * WeChat H5 pay) and its shares. Answers come back on the main thread.
 */
public class PayPresenter {

    /**
     * Static, so every presenter shares one connection pool and one set of dispatcher threads
     * instead of creating them per page.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;
    private final PayWebViewCallback view;
    /**
     * Bound to the main looper, so post runs callbacks on the UI thread whatever thread OkHttp
     * answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayPresenter(Activity activity, PayWebViewCallback view) {
        this.activity = activity;
        this.view = view;
    }

    /** The pay server of the configured environment. */
    private static String payBaseUrl() {
        String env = PayCreater.getInstance().api_env;
        // Matching ignores case, and any other value, null included, selects the release server.
        if ("test".equalsIgnoreCase(env)) {
            return PayWebActivity.ZFB_NOTIFY_TEST;
        } else if ("rdtest".equalsIgnoreCase(env)) {
            return PayWebActivity.ZFB_NOTIFY_RDTEST;
        }
        return PayWebActivity.ZFB_NOTIFY_RELEASE;
    }

    /** The pay details of an order (with the voucher used, if any); book orders go to the book shop. */
    public void findPayDetails(String orderId, String voucherNo, boolean isBookPay, final PayDetailsCallBack callBack) {
        // appendQueryParameter encodes each value; for example, orderId "a b" is sent as "a%20b".
        Uri.Builder url = Uri.parse(payBaseUrl() + (isBookPay ? "book/pay/details" : "pay/details")).buildUpon()
                .appendQueryParameter("orderId", orderId)
                .appendQueryParameter("appType", String.valueOf(PayCreater.getInstance().appType));
        // The voucher is sent only when non-empty, so null and "" both mean that no voucher is
        // used.
        if (!TextUtils.isEmpty(voucherNo)) {
            url.appendQueryParameter("voucherNo", voucherNo);
        }
        get(url.build().toString(), new TypeReference<BaseModel<PayListEntity>>() {
        }, new Answer<PayListEntity>() {
            @Override
            public void onAnswer(BaseModel<PayListEntity> model) {
                PayListEntity entity = model.getResInfo();
                // State is checked first, so a refused answer reaches postException even when it
                // carries an entity. A missing entity or pay number counts as a failure, and
                // faileCallZfbPay may then receive null. Only after that does payType 2 choose
                // WeChat; any other type pays by Alipay.
                if (model.getState() != 0) {
                    callBack.postException(model);
                } else if (entity == null || TextUtils.isEmpty(entity.getPayNum())) {
                    callBack.faileCallZfbPay(entity);
                } else if (entity.getPayType() == PayListEntity.PAY_TYPE_WX) {
                    callBack.callwxPay(entity.getWxPayInfo());
                } else {
                    callBack.successCallZfbPay(entity);
                }
            }

            @Override
            public void onError(Throwable t) {
                callBack.postErro(t);
            }
        });
    }

    /** The pay details of a book order. */
    public void findBookPayDetails(String orderId, PayDetailsCallBack callBack) {
        // With a null voucher, no voucherNo parameter is added.
        findPayDetails(orderId, null, true, callBack);
    }

    /** The server-signed Alipay order string of a pay record. */
    public void getZFBPayInfo(String payNum, ZfbSignInfoCallBack callBack) {
        getSignInfo(Uri.parse(payBaseUrl() + "pay/zfb/sign").buildUpon()
                .appendQueryParameter("payNum", payNum).build().toString(), callBack);
    }

    /** The server-signed Alipay order string of a pay record, in hbFqNum Huabei instalments. */
    public void getZFBHbPayInfo(String payNum, String hbFqNum, ZfbSignInfoCallBack callBack) {
        getSignInfo(Uri.parse(payBaseUrl() + "pay/zfb/hbsign").buildUpon()
                .appendQueryParameter("payNum", payNum)
                .appendQueryParameter("hbFqNum", hbFqNum).build().toString(), callBack);
    }

    private void getSignInfo(String url, final ZfbSignInfoCallBack callBack) {
        get(url, new TypeReference<BaseModel<String>>() {
        }, new Answer<String>() {
            @Override
            public void onAnswer(BaseModel<String> model) {
                // A state of 0 with an empty string still fails. The callback runs only on
                // success; every failure ends in a toast, and nothing is passed back.
                if (model.getState() == 0 && !TextUtils.isEmpty(model.getResInfo())) {
                    callBack.success(model.getResInfo());
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** WeChat H5 pay: opens the pay url; the shop page reloads to show the order's new state. */
    public void wxWapPayPackage(String wxPayInfo, boolean isBookPay) {
        // An empty url stops here, before the book flag is changed.
        if (TextUtils.isEmpty(wxPayInfo)) {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is stored through PayCreater in PayPreferences, so it outlives this page while
        // the user pays in the page that opens.
        PayCreater.getInstance().setBookPay(isBookPay);
        Intent intent = new Intent(activity, NormalWebActivity.class);
        intent.putExtra("url", wxPayInfo);
        activity.startActivity(intent);
        // When view is null, the page is simply not asked to reload.
        if (view != null) {
            view.reloadPage();
        }
    }

    /** WeChat H5 pay of a book order: asks the book shop for the pay url and opens it. */
    public void wxBookWapPayPackage(String orderId) {
        get(Uri.parse(payBaseUrl() + "book/pay/wx/wap").buildUpon()
                .appendQueryParameter("orderId", orderId).build().toString(), new TypeReference<BaseModel<String>>() {
        }, new Answer<String>() {
            @Override
            public void onAnswer(BaseModel<String> model) {
                // The string is not checked here; an empty url is caught by wxWapPayPackage, which
                // shows its own toast.
                if (model.getState() == 0) {
                    wxWapPayPackage(model.getResInfo(), true);
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shares a commodity's login-free page to one platform (1 WeChat, 2 Weibo, 3 QQ, otherwise the
     * share panel).
     */
    public void sharePurchase(int type, String title, String des, String img, String shareComId) {
        // type goes into the share url as well as the platform choice. For any other type, such as
        // the 0 that shareCommodityInfo passes, no platform is set and the share panel is shown.
        String url = WapNavigator.buildShareUrl(shareComId, type);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(des);
        oks.setImageUrl(img);
        oks.setUrl(url);
        if (type == 1) {
            oks.setPlatform(Wechat.NAME);
        } else if (type == 2) {
            oks.setPlatform(SinaWeibo.NAME);
            // For Weibo the url is appended to the text, replacing the plain text set above.
            oks.setText(des + url);
        } else if (type == 3) {
            oks.setPlatform(QQ.NAME);
            // QQ also gets the link as its title url.
            oks.setTitleUrl(url);
        }
        oks.show(activity);
    }

    /** Shares the commodity that the page describes ({title, des, img, comId}) through the share panel. */
    public void shareCommodityInfo(String commodityInfo) {
        // The literal string "null" is treated like an empty value.
        if (TextUtils.isEmpty(commodityInfo) || "null".equals(commodityInfo)) {
            return;
        }
        try {
            String json = commodityInfo;
            if (json.startsWith("\"")) { // a page may hand its JSON back as a string
                // Wrapping the value as {"v": ...} lets fastjson unquote it; for example, the
                // quoted input "{\"title\":\"x\"}" becomes {"title":"x"} before the real parse.
                json = JSON.parseObject("{\"v\":" + json + "}").getString("v");
            }
            JSONObject info = JSON.parseObject(json);
            sharePurchase(0, info.getString("title"), info.getString("des"), info.getString("img"), info.getString("comId"));
        } catch (Exception e) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onAnswer always receives a non-null model. onError receives the IOException from the
     * network, the status check, or the parse.
     */
    private interface Answer<T> {
        void onAnswer(BaseModel<T> model);

        void onError(Throwable t);
    }

    /**
     * The TypeReference keeps the full BaseModel<T> type, so fastjson can build resInfo as T
     * rather than as a generic JSON value.
     */
    private <T> void get(String url, final TypeReference<BaseModel<T>> type, final Answer<T> answer) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(answer, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an error before the body is read, so an error page
                    // never reaches the parser.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    BaseModel<T> model = JSON.parseObject(response.body().string(), type);
                    // A null parse result is reported as an error, so onAnswer never sees a null
                    // model.
                    if (model == null) {
                        throw new IOException("empty answer");
                    }
                    post(answer, model, null);
                } catch (Exception e) {
                    post(answer, null, e);
                } finally {
                    // Closed in finally, so the response is released on every path, parse errors
                    // included.
                    response.close();
                }
            }
        });
    }

    private <T> void post(final Answer<T> answer, final BaseModel<T> model, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, the answer is dropped without a toast or a
                // callback, so the caller hears nothing at all.
                if (activity.isFinishing()) {
                    return;
                }
                // get passes exactly one of model and error, so a null model selects onError.
                if (model != null) {
                    answer.onAnswer(model);
                } else {
                    answer.onError(error);
                }
            }
        });
    }
}
