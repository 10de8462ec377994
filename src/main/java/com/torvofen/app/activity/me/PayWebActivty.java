/*
 * Hosts a payment web page in a WebView and turns the links it opens into native actions: paying
 * an order through WeChat Pay or Alipay, cancelling an order, opening login, and showing
 * pay-result prompts. handleUrl decodes the last path segment of each intercepted link as JSON and
 * stores its keys in shared fields (payType, pageType, orderId, payStyle, paySuccess), which
 * submitOrder and cancelOrder read afterwards. submitOrder fetches the order and starts
 * payWithWechat or payWithAlipay. Results return through the Alipay Handler or the EventBus
 * onEvent methods and end in onPaySuccess. One PayFinishDialog is reused by toggling three
 * layouts, and pageDepth counts page steps so back navigation knows when to finish the activity.
 */
package com.torvofen.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.KJSApp;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.EventMessage;
import com.torvofen.app.bean.OrderInfo;
import com.torvofen.app.bean.PayWxResult;
import com.torvofen.app.bean.WxprePay;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.customview.KJSWebView;
import com.torvofen.app.customview.PayFinishDialog;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.PwdUtils;
import com.torvofen.app.http.ApiConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import pay.clientZfb.AlipayPayer;
import pay.clientZfb.AlipayResult;

import rx.Observer;
import rx.functions.Action1;

public class PayWebActivty extends BaseActivity{
    TextView titleText;
    LinearLayout backButton;
    KJSWebView webView;
    TextView errorText;

    /**
     * One dialog serves three prompts: pay finished, leave and cancel. Each caller makes exactly
     * one of payFinishLayout, leaveLayout and cancelLayout visible before calling show.
     */
    PayFinishDialog payFinishDialog;//支付结果
    private LinearLayout payFinishLayout;
    private LinearLayout leaveLayout;
    private LinearLayout cancelLayout;
    private TextView toMainText;
    private TextView toOrderListText;
    private TextView toAgainPayText;
    private TextView toLeaveText;
    private TextView cancelCancelText;
    private TextView sureCancelText;

    /**
     * pageUrl and pageTitle come from the intent extras. The other fields are overwritten from the
     * JSON of the last link handleUrl parsed, so submitOrder and cancelOrder always act on that
     * link's values.
     */
    public String pageUrl = "";
    public String pageTitle = "";
    public String payType = "zfb";
    public String pageType = "";
    public String payStyle = "";
    public String orderId = "";
    public String paySuccess = "";
    /**
     * Starts at 1 for the first page. Intercepted links raise it, and back steps lower it. Back
     * handling finishes the activity once it falls to 1.
     */
    int pageDepth = 1;//页面深度
    private WxprePay wxPrepay;
    private OrderInfo orderInfo;

    /**
     * Created here in bindListeners and created again in startWechatPay. sendWechatRequest uses
     * whichever instance was assigned last.
     */
    private IWXAPI wxApi = null;
    private PayReq wxPayRequest;

    /**
     * In PayWebActivty_ this setContentView call also binds titleText, backButton, webView and
     * errorText, which bindListeners and loadData use.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_open_vip);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        // Registration lets the two onEvent methods receive posted PayWxResult and EventMessage
        // objects until onDestroy unregisters.
        EventBus.getDefault().register(this);

        // These buttons and layouts live in the dialog's contentView, not in the activity layout,
        // so they are looked up there. loadData subscribes to them and needs them found first.
        payFinishDialog = new PayFinishDialog(this, R.style.CustomDialog, R.layout.popwindow_payfinish);
        payFinishLayout = (LinearLayout) payFinishDialog.contentView.findViewById(R.id.relative_pay_finish);
        leaveLayout = (LinearLayout) payFinishDialog.contentView.findViewById(R.id.relative_leave);
        cancelLayout = (LinearLayout) payFinishDialog.contentView.findViewById(R.id.relative_cancel);

        toMainText = (TextView) payFinishDialog.contentView.findViewById(R.id.toMain);
        toOrderListText = (TextView) payFinishDialog.contentView.findViewById(R.id.toOrerlist);
        toAgainPayText = (TextView) payFinishDialog.contentView.findViewById(R.id.toAgainPay);
        toLeaveText = (TextView) payFinishDialog.contentView.findViewById(R.id.toLeave);
        cancelCancelText = (TextView) payFinishDialog.contentView.findViewById(R.id.cancelCancle);
        sureCancelText = (TextView) payFinishDialog.contentView.findViewById(R.id.sureCancel);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxPayRequest = new PayReq();//微信支付请求类
        // The loading dialog closes in onPageFinished, or after 4 seconds via scheduleRefresh if
        // the page never finishes.
        showLoadingDialog(null,false);
        // toOrderListText reopens this activity with these same two extras to show the order list.
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        titleText.setText(pageTitle);
        // 设置WebView属性
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient() {});
        //webView页面跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("paywebactivity","点击了"+url);
                // pageDepth rises for every intercepted link unless the title is '使用优惠券'. It rises
                // even when handleUrl returns false and the WebView loads the link itself.
                if (titleText.getText()!=null&&titleText.getText().equals("使用优惠券")==false){
                    pageDepth++;
                }
                //导航到支付宝或者微信支付
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                // pageTitle takes the document's title. A '收银台' title logs the kj_shouyintai
                // event, and a title containing 'h5' leaves the bar text unchanged.
                pageTitle = view.getTitle();
                if (pageTitle != null && pageTitle.contains("收银台")) {
                    MobclickAgent.onEvent(PayWebActivty.this, "kj_shouyintai");
                }
                if (pageTitle != null && !pageTitle.contains("h5")) {
                    titleText.setText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error swaps the WebView for errorText, and nothing in this class makes
                // the WebView visible again.
                errorText.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });

        LogUtils.debug("paywebactivity", pageUrl);
        webView.loadUrl(pageUrl);
        scheduleRefresh();
    }

    /**
     * Wires the back button and the dialog buttons using the views found in bindListeners.
     */
    @Override
    public void loadData() {
        //返回
        RxView.clicks(backButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // On the '收银台' page, back shows the leave prompt instead of navigating. Otherwise
                // it steps back once, and if pageDepth reaches 1 it steps back again and finishes.
                // Example: depth 2 goes back to 1, then goes back once more to 0 and closes.
                if (titleText.getText().toString().equals("收银台")) {
                    cancelLayout.setVisibility(View.GONE);
                    payFinishLayout.setVisibility(View.GONE);
                    leaveLayout.setVisibility(View.VISIBLE);
                    payFinishDialog.show();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                    pageDepth--;
                    if (pageDepth == 1) {
                        webView.goBack();
                        pageDepth--;
                        PayWebActivty.this.finish();
                    }
                } else {
                    PayWebActivty.this.finish();
                }
            }
        });
        //弹出框
        RxView.clicks(toAgainPayText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                payFinishDialog.hide();
            }
        });
        // Leaving steps back once. If depth then equals 3 it steps back again, e.g. 4 to 3 to 2.
        // Each step shows the loading dialog with its 4-second fallback. The bar title becomes
        // '开通会员' when the starting url is a vip_open page.
        RxView.clicks(toLeaveText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                payFinishDialog.dismiss();
                if (webView.canGoBack()) {
                    webView.goBack();
                    pageDepth--;
                    if (pageDepth == 3) {
                        showLoading(null);
                        scheduleRefresh();
                        webView.goBack();
                        pageDepth--;
                    }
                    showLoading(null);
                    scheduleRefresh();
                    if (PwdUtils.isEmpty(pageUrl) == false && pageUrl.contains("vip_open.html?")) {
                        titleText.setText("开通会员");
                    }
                } else {
                    PayWebActivty.this.finish();
                }
            }
        });
        // Opens the main screen with key_mian_type 1, then closes this page and its dialog.
        RxView.clicks(toMainText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //进入主页面
                Intent intent = new Intent(PayWebActivty.this, MainActivity_.class);
                intent.putExtra("key_mian_type", 1);
                startActivity(intent);
                payFinishDialog.dismiss();
                PayWebActivty.this.finish();
            }
        });
        RxView.clicks(toOrderListText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Replaces this page with a new instance showing the current user's order
                // management page.
                Intent intent = new Intent(PayWebActivty.this, PayWebActivty_.class);
                intent.putExtra("title", "订单管理");
                intent.putExtra("url", ApiConfig.getBaseUrl() + "order_manage.html?userId=" + UserManager.getInstance().getUserId() + "&client=1");
                startActivity(intent);
                PayWebActivty.this.finish();
            }
        });
        RxView.clicks(sureCancelText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                cancelOrder();
                pageDepth--;
            }
        });
        RxView.clicks(cancelCancelText).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                payFinishDialog.hide();
                pageDepth--;
            }
        });
    }

    /**
     * A non-positive orderId fails locally without a request. Every outcome reloads the page so it
     * shows the server's order state, but only a successful cancel hides the dialog.
     */
    void cancelOrder() {
        if (Integer.parseInt(orderId) <= 0) {
            showShortToast("取消订单失败，请重试");
            webView.reload();
            return;
        }
        showLoading(null);
        scheduleRefresh();
        // bindToLifecycle drops the response if the activity's lifecycle ends first. The request
        // runs on the io scheduler and the callbacks on the main thread.
        ApiConfig.getService().cancelOrder(Integer.parseInt(orderId)).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle>() {
            @Override
            public void onNext(BaseModle baseModle) {
                // Success needs state 200 and a non-null resInfo. A response with state 200 but no
                // resInfo is reported as a failure.
                if (baseModle != null && baseModle.getState() == 200 && baseModle.getResInfo() != null) {
                    showShortToast("取消订单成功");
                    webView.reload();
                    payFinishDialog.hide();
                } else {
                    showShortToast("取消订单失败，请重试");
                    webView.reload();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showShortToast("取消订单失败，请重试");
                webView.reload();
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so posted runnables run there. It is
     * used only by scheduleRefresh.
     */
    Handler handler = new Handler() {
    };

    /**
     * 如果4秒没获取到页面就停止刷新
     */
    void scheduleRefresh() {
        // Each call posts its own runnable with no cancellation. The loading dialog closes 4
        // seconds after every call, even if a page is still loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        },4 * 1000);
    }

    /**
     * 处理拦截到的链接
     */
    boolean handleUrl(String msg) {
        // On the order management page, order_pay links are loaded in place and counted as one
        // more page step.
        if (!PwdUtils.isEmpty(msg) && msg.contains("html/order_pay") && pageUrl.contains("order_manage.html?")) {
            webView.loadUrl(msg);
            pageDepth++;
            return true;
        }
        int index = msg.lastIndexOf("/");
        if (index >= msg.length()) {
            showShortToast("订单异常，请重新进入");
        }
        // 链接最后一段解码后为JSON参数
        msg = msg.substring(index + 1, msg.length());
        msg = PwdUtils.decode(msg);

        // An empty decoded segment marks an ordinary link, which the WebView loads itself.
        if (msg.length() <= 0) {
            return false;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(msg);
            //支付类型(wx:微信支付，zfb:支付宝支付)
            payType = object.optString("type");
            // optString returns an empty string for a missing key, so every link clears fields it
            // does not carry.
            pageType = object.optString("pageType");
            orderId = object.optString("id");
            payStyle = object.optString("style");
            paySuccess = object.optString("success");

            // pageType '4' opens login and consumes the link without starting a payment.
            if (!PwdUtils.isEmpty(pageType) && pageType.equals("4")) {
                startActivity(new Intent(this, LoginActivity_.class));
                return true;
            }

            // Any wx or zfb link is consumed, but the order is fetched only when pageType and id
            // are both present. Example: {type:wx,pageType:1,id:12} pays order 12, while {type:wx}
            // does nothing.
            if (!PwdUtils.isEmpty(payType) && (payType.equals("wx") || payType.equals("zfb"))) {
                if (!PwdUtils.isEmpty(pageType) && !PwdUtils.isEmpty(orderId)) {
                    submitOrder();
                }
                return true;
            }
            //取消订单
            if (!PwdUtils.isEmpty(payStyle) && !PwdUtils.isEmpty(pageType) && pageType.equals("2") && payStyle.equals("1")) {
                // pageType '2' with style '1' shows only the cancel layout, whose confirm button
                // calls cancelOrder.
                cancelLayout.setVisibility(View.VISIBLE);
                payFinishLayout.setVisibility(View.GONE);
                leaveLayout.setVisibility(View.GONE);
                payFinishDialog.show();
                return true;
            }

            // Any non-empty success value other than 'true' is treated as a failed payment.
            if (!PwdUtils.isEmpty(paySuccess)) {
                if (paySuccess.equals("true")) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    onPaySuccess();
                    return true;
                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    MobclickAgent.onEvent(this, "kj_pay_fail");
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        // Valid JSON that matches none of the cases is also left for the WebView to load.
        return false;
    }

    /**
     * 提交订单,返回订单对象
     */
    void submitOrder() {
        // Looks up the order for orderId and starts the payment matching payType. payWithAlipay
        // reads the orderInfo field assigned here, so it depends on this response.
        ApiConfig.getService().getOrderInfo(Integer.parseInt(orderId)).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<OrderInfo>>() {
            @Override
            public void onNext(BaseModle<OrderInfo> orderInfoBaseModle) {
                LogUtils.debug("payweb", "onNext");
                if (orderInfoBaseModle != null && orderInfoBaseModle.getState() == 200 && orderInfoBaseModle.getResInfo() != null) {
                    // An unknown payType stores the order but starts no payment.
                    orderInfo = orderInfoBaseModle.getResInfo();
                    if (orderInfo != null) {
                        if (!PwdUtils.isEmpty(pageType) && payType.equals("wx")) {
                            LogUtils.debug("payweb", "onNextwx");
                            payWithWechat();
                            MobclickAgent.onEvent(PayWebActivty.this, "kj_weiixnzhifu");
                        } else if (!PwdUtils.isEmpty(pageType) && payType.equals("zfb")) {
                            LogUtils.debug("payweb", "onNextzfb");
                            payWithAlipay();
                            MobclickAgent.onEvent(PayWebActivty.this, "kj_zhifubao");
                        }
                    } else {
                        showShortToast("订单提交失败，请重新下单");
                    }
                } else {
                    showShortToast("订单提交失败，请重新下单");
                }
            }

            @Override
            public void onCompleted() {
                LogUtils.debug("payweb", "onCompleted");

            }

            @Override
            public void onError(Throwable e) {
                showShortToast("订单异常，请重新下单");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs keeps them from outliving the window. Unregistering stops
        // EventBus from delivering to a destroyed activity.
        if (payFinishDialog != null) {
            payFinishDialog.dismiss();
        }
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ------------------------支付宝------------------------------------------------------

    void payWithAlipay() {
        // The Alipay call uses two string resources, the program name as both title and
        // description, the real pay price as the amount, the order number and
        // ApiConfig.getServerUrl(true). Results come back on the Handler below, created on the
        // main thread.
        new AlipayPayer(PayWebActivty.this,
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // what 1 carries the raw result string that AlipayResult parses.
                                // what 2 carries a check result that is only shown as a toast.
                                switch (msg.what) {
                                    // 支付结果
                                    case 1: {
                                        AlipayResult result = new AlipayResult(
                                                (String) msg.obj);
                                        String resultStatus = result.resultStatus;
                                        // "9000"代表支付成功
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            Toast.makeText(PayWebActivty.this,
                                                    "支付成功", Toast.LENGTH_SHORT)
                                                    .show();
                                            onPaySuccess();
                                        } else {
                                            // "8000"代表支付结果确认中
                                            if (TextUtils.equals(resultStatus, "8000")) {
                                                Toast.makeText(PayWebActivty.this,
                                                        "支付结果确认中", Toast.LENGTH_SHORT)
                                                        .show();

                                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                                // Status 6001 is reported as a cancellation. Unlike
                                                // the final branch, it does not log kj_pay_fail.
                                                Toast.makeText(PayWebActivty.this,
                                                        "支付取消", Toast.LENGTH_SHORT)
                                                        .show();

                                            } else {
                                                // Any other status, including an empty one, counts
                                                // as a failed payment.
                                                Toast.makeText(PayWebActivty.this,
                                                        "支付失败", Toast.LENGTH_SHORT)
                                                        .show();
                                                MobclickAgent.onEvent(PayWebActivty.this, "kj_pay_fail");
                                            }
                                        }
                                        break;
                                    }
                                    // 检查结果
                                    case 2: {
                                        Toast.makeText(PayWebActivty.this,
                                                "检查结果为：" + msg.obj,
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        },
                        getResources().getString(R.string.private_seller),
                        getResources().getString(R.string.public_zfb),
                        orderInfo.getProgramName(),
                        orderInfo.getProgramName(),
                        orderInfo.getRealpayPrice() + "",
                        orderInfo.getOrderNum(),
                        ApiConfig.getServerUrl(true));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The '收银台' check runs before the key code test, so any key pressed on that page opens the
        // leave prompt and is consumed.
        if (titleText.getText().toString().equals("收银台")) {
            cancelLayout.setVisibility(View.GONE);
            payFinishLayout.setVisibility(View.GONE);
            leaveLayout.setVisibility(View.VISIBLE);
            payFinishDialog.show();
            return true;
        }
        // Uses the same depth rule as the back button: reaching depth 1 steps back once more and
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            pageDepth--;
            if (pageDepth == 1) {
                webView.goBack();
                pageDepth--;
                PayWebActivty.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void onPaySuccess() {
        // Refreshes user info and shows only the pay-finish layout, which offers the main screen
        // or the order list.
        UserManager.getInstance().refreshUserInfo(this, true);
        cancelLayout.setVisibility(View.GONE);
        payFinishLayout.setVisibility(View.VISIBLE);
        leaveLayout.setVisibility(View.GONE);
        try {
            payFinishDialog.show();
        } catch (Exception e) {
            // If showing the dialog throws, the success toast is shown through the application
            // context, which needs no live activity window.
            Toast.makeText(KJSApp.myApp, "支付成功", Toast.LENGTH_LONG).show();
        }
    }

    // -----------------------微信-------------------------------------------------------


    /**
     * 发起微信支付
     */
    private void payWithWechat() {
        // The prepay request is made only when NetworkUtils.isWxReady accepts the registered API.
        // Otherwise this method does nothing.
        if (NetworkUtils.isWxReady(this, wxApi)) {
            ApiConfig.getService().getWxPrepay(Integer.parseInt(orderId)).compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<WxprePay>>() {
                        @Override
                        public void onNext(BaseModle<WxprePay> prepayBaseModle) {
                            LogUtils.debug("payweb", "wxPayonNext");
                            if (prepayBaseModle != null && prepayBaseModle.getState() == 200 && prepayBaseModle.getResInfo() != null) {
                                LogUtils.debug("payweb", "wxPayonNext1");
                                // The server's prepay data is kept in wxPrepay and copied into the
                                // PayReq by startWechatPay.
                                wxPrepay = prepayBaseModle.getResInfo();
                                startWechatPay(wxPrepay);
                            } else {
                                showShortToast("订单提交失败，请重新下单");
                            }

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.debug("payweb", "wxPayonError");
                            showShortToast("订单异常，请重新下单");
                        }
                    });
        }
    }

    private void startWechatPay(WxprePay wxPrepay) {
        LogUtils.debug("payweb", "wxlaqi");
        // Recreates and re-registers the API, then fills a new PayReq from the server's signed
        // prepay fields. packageValue is always the fixed value 'Sign=WXPay'.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxPayRequest = new PayReq();//微信支付请求类

        wxPayRequest.appId = wxPrepay.getAppid();
        wxPayRequest.partnerId = wxPrepay.getPartnerid();
        wxPayRequest.prepayId = wxPrepay.getPrepayid();
        wxPayRequest.packageValue = "Sign=WXPay";
        wxPayRequest.nonceStr = wxPrepay.getNoncestr();
        wxPayRequest.timeStamp = wxPrepay.getTimestamp();
        wxPayRequest.sign = wxPrepay.getSign();
        sendWechatRequest();
    }

    /**
     * 发送支付请求
     */
    private void sendWechatRequest() {
        // The app is registered again before sending. The payment outcome arrives later as a
        // PayWxResult event.
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxApi.sendReq(wxPayRequest);
    }

    //-------------------------------以下是支付的结果返回--------------------------------------------

    /**
     * 微信支付结果
     */
    public void onEvent(PayWxResult event) {
        if (event != null) {
            // Code 0 means success. User cancel and ERR_COMM each show a toast, and any other code
            // shows nothing. A null event counts as a failure.
            if (event.getCode() == 0) {
                onPaySuccess();
            } else if (event.getCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
            } else if (event.getCode() == BaseResp.ErrCode.ERR_COMM) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                MobclickAgent.onEvent(PayWebActivty.this, "kj_pay_fail");
            }
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(PayWebActivty.this, "kj_pay_fail");
        }
    }

    public void onEvent(EventMessage event) {
        // Message type 8890 reloads the WebView with the current user's vip_open page.
        if (event.getMessageType() == 8890) {
            webView.loadUrl(ApiConfig.getBaseUrl() + "vip_open.html?userId=" + UserManager.getInstance().getUserId() + "&client=1");
        }
    }
}
