/*
 * Shows a web page inside AgentWeb and turns its navigation into native actions. The page client
 * reads each URL to set book-pay, assemble, share, cart and robot state, and pulls a JSON object
 * out of intercepted links to start login, payment, navigation or sharing. payOrder asks
 * PayPresenter for pay details and gives signed info to a Zfb pay task with payHandler. payHandler
 * turns each result into a toast and a call on the shared PayCreater callback. Page file inputs go
 * through FileChooser and return in onActivityResult by request code. The back key is routed by
 * the page's original URL, and onDestroy resets PayCreater's flags.
 */
package pay.webview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.pay.PayUtils;

import utils.NetworkUtils2;

import pay.clientZfb.R;
import pay.clientZfb.ZfbHbPayTask;
import pay.clientZfb.ZfbPayResult;
import pay.clientZfb.ZfbPayTask;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.ZfbSignInfoCallBack;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;

import pay.util.CookieHelper;
import pay.util.FileChooser;
import pay.util.MapPayResult;
import pay.util.ToastHelper2;

import pay.events.EventBusUtil;
import pay.events.PayJsBridge;
import pay.events.PayWebViewCallback;
import pay.events.ReloadEvent;

/**
 * h5链接界面
 */

public class PayWebActivity extends BasePayActivity implements View.OnClickListener, PayWebViewCallback {

    /**
     * True on book pages and the PayOrder page, false on class and order-list pages. It chooses
     * between the book and general callbacks when a payment result arrives, and it is sent with
     * pay-detail and login requests.
     */
    public boolean isBookPay = false;
    /**
     * True only while the last URL seen contains ".shop.example/p/". The share button then asks
     * the page to reload its share through JS instead of reading commodity info.
     */
    public boolean isAssemble = false;
    /**
     * When true, gallery and camera results go to cropping with request code 5003 instead of
     * straight to the page's upload callback.
     */
    private boolean cropEnabled = false;
    private String scene;
    private PayPresenter presenter;
    private TextView titleView;
    private TextView rightBarView;
    private RelativeLayout contentLayout;
    /**
     * Launch URL from the "url" extra. initView loads it, and the status branch of the JSON
     * handler checks it instead of the intercepted URL.
     */
    private String pageUrl;
    /**
     * urlType extra, compared with fixed codes to pick toasts, a reload broadcast and the
     * immersion bar layout.
     */
    private String urlType;
    private String otherType;
    /**
     * Read from the "classID" extra and sent with the insurance status result. The JSON handler
     * has a local of the same name, so it reaches this field through PayWebActivity.this.
     */
    private String classId;
    private ImageView shareView;
    // 咨询机器人布局
    private FrameLayout robotContainer;
    // 动态效果
    private LottieAnimationView robotView;
    /**
     * Holds the page's upload callbacks between the chrome client asking for files and
     * onActivityResult delivering them. It must exist before initView builds the web view.
     */
    private FileChooser fileChooser;


    /**
     * Rebuilt by every initView call. onKeyDown and onDestroy use it without a null check, so they
     * depend on initData having run first.
     */
    private AgentWeb agentWeb;

    public static final String ZFB_NOTIFY_RELEASE = "https://pay.shop.example/";
    public static final String ZFB_NOTIFY_TEST = "http://pay.test.shop.example/";
    public static final String ZFB_NOTIFY_RDTEST = "http://pay.rd.shop.example/";

    /**
     * Page client shared by every AgentWeb that initView builds. Besides loading pages, it updates
     * this activity's flags and the PayCreater singleton from each URL.
     */
    private WebViewClient pageClient = new WebViewClient() {
        // 开始加载网页
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("webview", "onPageStarted");
        }

        //页面加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("webview", "onPageFinished");
            String title = view.getTitle();
            if (PayUtils.isNotEmpty(title)) {
                // Long titles are cut to 12 characters plus "...": a 15-character title shows its
                // first 12 characters and the ellipsis, so the bar never shows more than 15
                // characters.
                if (title.length() > 12) { // 标题超过12字时截断
                    titleView.setText(title.substring(0, 12) + "...");
                } else {
                    titleView.setText(title);
                }
            }
            // The share icon shows only on class (/c/) and assemble (/p/) pages and is hidden on
            // all others.
            if (url.contains(".shop.example/c/") || url.contains(".shop.example/p/")) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }

            // Book-pay state is copied into PayCreater so other pay code sees it. URLs that match
            // neither group leave both values unchanged.
            if (url.contains(".shop.example/b/") || url.contains("/bookorder/book")) {
                isBookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains(".shop.example/c/") || url.contains("/bookorder/class") || url.contains("/order/list")) {
                isBookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }

            if (url.contains(".shop.example/p/")) {
                isAssemble = true;
            } else {
                isAssemble = false;
            }

            // 如果是购物车入口
            if (url.contains("/shopcart")) {
                rightBarView.setText(getResources().getString(R.string.pay_bar_right_text));
            } else {
                // On the cart page only the bar text is set and visibility is left to
                // setRightBarVisible. Every other page hides the bar.
                rightBarView.setVisibility(View.GONE);
            }
            // Sets only the local flag; PayCreater's book-pay value is not changed here.
            if (url.contains(".shop.example/PayOrder?")) { // 支付界面处于图书支付类型
                isBookPay = true;
            }

            // 判断显示机器人
            if (url.contains("shop.example/c/") || url.contains("shop.example/live")) {
                // The robot entry appears only on class or live pages, and only when the host
                // callback's showRobot() returns true.
                if(PayCreater.getInstance().callBack.showRobot()){
                    robotContainer.setVisibility(View.VISIBLE);
                }else{
                    robotContainer.setVisibility(View.GONE);
                }
            } else {
                robotContainer.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request or URL is consumed (true), so the WebView loads nothing. Otherwise
            // the string overload below decides.
            if (request == null) {
                return true;
            }
            if (request.getUrl() != null) {
                String url = request.getUrl().toString();
                if(!PayUtils.isNotEmpty(url)) return true;
                return shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load the URL itself. Paths that still want
            // the page shown call view.loadUrl explicitly.
            if(!PayUtils.isNotEmpty(url)) return true;
            // Tells the host about a buy action but keeps going, so the same URL still passes
            // through every check below.
            if (url.contains("shop.example/order/confirmRoute?") || url.contains("shop.example/confirmOrder?")) {
                PayCreater.getInstance().callBack.onClickGoodsDetailBuyBtn();
            }

            // These marketplace hosts return false, so the WebView loads them normally. The cookie
            // log and flag updates at the end of this method are skipped for them.
            if (url.contains("detail.m.tmall.com") || url.contains(".taobao.com")) {
                return false;
            }
            // This link is replaced by a host jumpToClass call with an empty bundle, and the web
            // screen closes.
            if (url.contains("a.app.qq.com/o/simple.jsp?pkgname=com.example.shopapp")) {
                Bundle bundle = new Bundle();
                PayCreater.getInstance().callBack.jumpToClass(bundle);
                finish();
                return true;
            }

            try {
                // Non-http(s) schemes open as a browsable VIEW intent with component and selector
                // cleared. The intent starts only if isInstall finds a handler, and the URL is
                // consumed either way. If building or starting the intent throws, returning false
                // lets the WebView try it.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (isInstall(intent)) {
                        startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            }

            //decode后查找json参数
            Matcher m = null;
            try {
                // Decodes the URL as UTF-8, then finds the greedy span from the first "{" to the
                // last "}". For example "...?p=%7B%22orderId%22%3A%227%22%7D" decodes to
                // ...?p={"orderId":"7"} and matches {"orderId":"7"}. If decoding throws, m stays
                // null and the URL is loaded as a normal page.
                String decode = URLDecoder.decode(url.replaceAll("%20", "\\+").replaceAll(":", "%3A").replaceAll("/", "%2F"), "utf-8");
                Pattern p = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                m = p.matcher(decode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != m && m.find()) {
                // A brace span that is not valid JSON falls back to loading the URL as a normal
                // page.
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(m.group());
                } catch (Exception e) {
                    e.printStackTrace();
                    view.loadUrl(url);
                    return true;
                }
                String orderId = jsonObject.getString("orderId");
                String comId = jsonObject.getString("comId");
                String skuId = jsonObject.getString("bookorder_skuId");
                String itemStatus = jsonObject.getString("status");
                String classId = jsonObject.getString("classId");
                String bdUrl = jsonObject.getString("bdUrl");
                String haimiUrl = jsonObject.getString("haimiUrl");
                String serviceKey = jsonObject.getString("serviceKey");
                String appType = jsonObject.getString("appType");
                String thisFXXQ = jsonObject.getString("thisFXXQ");
                String promotionId = jsonObject.getString("promotionId");
                String purchPoint = jsonObject.getString("purchPoint");

                // Only the first non-empty key acts, tried in this order: comId, promotionId,
                // bookorder_skuId, orderId, status, classId, bdUrl, haimiUrl, serviceKey, appType,
                // thisFXXQ. For example {"orderId":"7","classId":"3"} starts payment and ignores
                // classId. The status through serviceKey branches also need a non-null host
                // callback.
                CallBack callBack = PayCreater.getInstance().callBack;
                if (PayUtils.isNotEmpty(comId)) {
                    loginWithCommodity(comId, "", "");
                } else if (PayUtils.isNotEmpty(promotionId)) {
                    String groupId = jsonObject.getString("groupId");
                    loginWithCommodity(comId, promotionId, groupId);
                } else if (PayUtils.isNotEmpty(skuId)) {
                    ToastHelper2.show2("bookorder_skuId:" + skuId);
                } else if (PayUtils.isNotEmpty(orderId)) { // 支付
                    // payOrder uses the instalment flow only when both instalment values are
                    // non-empty. voucherNo is passed as the coupon number.
                    String hbFqNum = jsonObject.getString("hb_fq_num");
                    String hbFqSellerPercent = jsonObject.getString("hb_fq_seller_percent");
                    String voucherNo = jsonObject.getString("voucherNo");
                    payOrder(orderId, voucherNo, hbFqNum, hbFqSellerPercent);
                } else if (PayUtils.isNotEmpty(itemStatus) && callBack != null) {
                    // "0" means success and "1" failure. Any status value closes the screen after
                    // its toast and callback.
                    if (itemStatus.equals("0")) {
                        // Uses the launch pageUrl, not the intercepted URL, to choose the
                        // evaluation toast.
                        if (pageUrl.contains(".shop.example/evaluate") && PayCreater.getInstance().appType == 1) {
                            ToastHelper2.show2("恭喜 课程评价完成 成长值+1");
                        } else {
                            if (urlType.equals("10")) {
                                ToastHelper2.show2("申请成功 请注意查收短信");
                            } else {
                                ToastHelper2.show2("操作成功！");
                            }
                        }
                        // For these urlType values a ReloadEvent is posted so subscribed pages
                        // refresh.
                        if (urlType.equals("17") || urlType.equals("13") || urlType.equals("12")) {
                            EventBusUtil.post(new ReloadEvent());
                        }
                        Bundle bundle = new Bundle();
                        // In the insurance case the bundle sent to operate also carries otherType
                        // and the classID extra from the intent.
                        if (!TextUtils.isEmpty(otherType) && otherType.equals("baoxian")) {
                            bundle.putString("otherType", "baoxian");
                            bundle.putString("classID", PayWebActivity.this.classId);
                        }
                        bundle.putString("urlType", urlType);
                        PayCreater.getInstance().callBack.operate(bundle);
                    } else if (itemStatus.equals("1")) {
                        ToastHelper2.show2("操作失败！");
                    }
                    finish();

                } else if (PayUtils.isNotEmpty(classId) && callBack != null) {
                    // Closes the screen and hands the JSON classId to the host's jumpToClass.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", classId);
                    if (PayCreater.getInstance().isSSX) {
                        finish();
                    }

                    callBack.jumpToClass(bundle);
                } else if (PayUtils.isNotEmpty(bdUrl) && callBack != null) {
                    // bdUrl and haimiUrl both open in NormalWebActivity, and this screen stays
                    // open.
                    Intent intent = new Intent(PayWebActivity.this, NormalWebActivity.class);
                    intent.putExtra("url", bdUrl);
                    startActivity(intent);
                } else if (PayUtils.isNotEmpty(haimiUrl) && callBack != null) {
                    Intent intent = new Intent(PayWebActivity.this, NormalWebActivity.class);
                    intent.putExtra("url", haimiUrl);
                    startActivity(intent);
                } else if (PayUtils.isNotEmpty(serviceKey) && callBack != null) {
                    // Sends serviceKey, classId and the whole JSON object as a string to the host,
                    // then closes.
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceKey", serviceKey);
                    bundle.putString("jsonObject", jsonObject.toJSONString());
                    bundle.putString("classId", classId);
                    callBack.jumpToZhichi(bundle);
                    Log.d("payment", "拦截-finish");
                    finish();
                } else if (PayUtils.isNotEmpty(appType)) {
                    if (url.contains("http://booksuccess")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appType", appType);
                        bundle.putString("purchPoint", purchPoint);
                        callBack.operateBookSuccess(bundle);
                        Log.d("payment", "拦截-finish");
                        finish();
                    }
                } else if (PayUtils.isNotEmpty(thisFXXQ)) {
                    // Share data comes from the same JSON. A missing "type" reads as 0 through
                    // getIntValue.
                    String title = jsonObject.getString("title");
                    String img = jsonObject.getString("img");
                    int type = jsonObject.getIntValue("type");
                    String shareComId = jsonObject.getString("shareComId");
                    presenter.sharePurchase(type, title, thisFXXQ, img, shareComId);
                }

            } else {
                view.loadUrl(url);
            }
            // Runs for every http(s) URL that reaches this point, whether or not it carried JSON,
            // so intercepted links also get cookie logging and the flag updates below.
            CookieHelper.logCookie(PayWebActivity.this, url);

            // Same book-pay and assemble rules as onPageFinished, applied here so they already
            // hold before the next page finishes.
            if (url.contains(".shop.example/b/") || url.contains("/bookorder/book")) {
                isBookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains(".shop.example/c/") || url.contains("/bookorder/class") || url.contains("/order/list")) {
                isBookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }

            if (url.contains(".shop.example/p/")) {
                isAssemble = true;
            } else {
                isAssemble = false;
            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail to load, and no prompt is
            // shown.
            handler.cancel();

        }
    };

    /**
     * Chrome client that keeps the title bar in step and sends page file inputs to FileChooser.
     */
    private WebChromeClient chromeClient = new com.just.agentweb.WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Same 12-character cut as onPageFinished, so either callback leaves the same title
            // text.
            if (PayUtils.isNotEmpty(title) && titleView != null) { // 标题超过12字时截断
                if (title.length() > 12) {
                    titleView.setText(title.substring(0, 12) + "...");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An empty accept-type list returns true without storing the callback, so the page
            // gets no file. Otherwise only the first accept type decides between video recording
            // and the photo picker.
            String acceptType[] = fileChooserParams.getAcceptTypes();
            if (acceptType.length == 0) {
                return true;
            }
            fileChooser.setFileCallbackArray(filePathCallback);
            if ((acceptType[0]).contains("video")) {
                fileChooser.recordVideo();
                return true;
            } else {
                fileChooser.showPhotoPicker();
                return true;
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Legacy single-callback form: opens a system chooser for images with request code 1,
            // answered in onActivityResult case 1.
            fileChooser.setFileCallback(valueCallback);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    1
            );
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            // Video accept types start recording; any other type opens a chooser for all content
            // types with request code 1.
            fileChooser.setFileCallback(valueCallback);
            if ((acceptType).contains("video")) {
                fileChooser.recordVideo();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                PayWebActivity.this.startActivityForResult(
                        Intent.createChooser(intent, "File Browser"),
                        1
                );
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Same video-or-photo choice as onShowFileChooser; the capture argument is not used.
            fileChooser.setFileCallback(valueCallback);
            if ((acceptType).contains("video")) {
                fileChooser.recordVideo();
            } else {
                fileChooser.showPhotoPicker();
            }
        }
    };

    /**
     * Must run after setContentView. It also makes this activity the click listener for the back,
     * share, right-bar and robot views.
     */
    private void bindViews() {
        robotContainer = findViewById(R.id.fl_pay_robot);
        robotView = findViewById(R.id.iv_pay_robot);
        titleView = findViewById(R.id.tv_title);
        rightBarView = findViewById(R.id.tv_bar_right);
        rightBarView.setOnClickListener(this);
        contentLayout = findViewById(R.id.rl_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareView = findViewById(R.id.iv_title_share);
        shareView.setOnClickListener(this);
        robotContainer.setOnClickListener(this);
    }

    /**
     * 初始化AgentWeb
     */
    private void initView() {
        // The robot animation loops forever, restarting from its first frame each cycle.
        robotView.setRenderMode(RenderMode.HARDWARE);
        robotView.setRepeatCount(ValueAnimator.INFINITE);
        robotView.setRepeatMode(ValueAnimator.RESTART);
        robotView.playAnimation();

        // When the host's openCookie() is true, cookies are synced with the host token before the
        // AgentWeb below loads pageUrl.
        if (PayCreater.getInstance().callBack.openCookie()) {
            CookieHelper.syncCookies(this, PayCreater.getInstance().callBack.getToken());
        }


        // Clears any earlier web view so a rebuild from onNewIntent does not add a second one to
        // the layout.
        contentLayout.removeAllViews();

        // 先创建AgentWeb的参照物，即webview容器
        //在webView加载完毕前选择显示progressBar
        agentWeb = AgentWeb.with(PayWebActivity.this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(pageClient)
                .setWebChromeClient(chromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(pageUrl);

        WebPermissionHooks.blockFileAccess(agentWeb.getAgentWebSettings().getWebSettings(), false);
        WebPermissionHooks.blockFileAccessFromFileUrls(agentWeb.getAgentWebSettings().getWebSettings(), false);
        // Standard WebSettings flag that stops file-URL pages from reaching other origins.
        agentWeb.getAgentWebSettings().getWebSettings().setAllowUniversalAccessFromFileURLs(false);

        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // Exposes PayJsBridge to page scripts as "supportJs". It shares this activity's presenter,
        // so the presenter must be created before initView runs.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new PayJsBridge(PayWebActivity.this, presenter));

        // Downloads never start; the page only triggers a toast.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                ToastHelper2.show2("暂不支持展示");
            }
        });
    }


    /**
     * 点击回调
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The back icon replays a back key press, so it follows the same URL routing as the
            // hardware key.
            this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (id == R.id.iv_title_share) { // 分享
            if (isAssemble) {
                agentWeb.getJsAccessEntrace().quickCallJs("shareReload()");
            } else {
                // commodity_info() returns its result to the callback as a string, which goes to
                // the presenter's share routine.
                agentWeb.getJsAccessEntrace().callJs("commodity_info()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        presenter.shareCommodityInfo(value);
                    }
                });
            }
        } else if (id == R.id.tv_bar_right) {
            // Toggles edit mode. If the bar shows the default text, the page gets Hybrid.edit(0)
            // and the label becomes the finish-edit text. Otherwise it gets Hybrid.edit(1) and the
            // default text returns.
            if (rightBarView.getText().equals(getResources().getString(R.string.pay_bar_right_text))) {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(0)");
                rightBarView.setText(getResources().getString(R.string.pay_bar_complete_edit_text));
            } else {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(1)");
                rightBarView.setText(getResources().getString(R.string.pay_bar_right_text));
            }
        } else if (id == R.id.fl_pay_robot) {// 咨询机器人
            if (PayCreater.getInstance().callBack == null) {
                return;
            }
            // The chat robot arguments depend on whether the current URL is a class or a live
            // page; URLs matching neither do nothing.
            if (agentWeb.getWebCreator().getWebView().getUrl().contains("shop.example/c/")) {
                PayCreater.getInstance().callBack.jumpToChatRobot(31, "2");
            } else if (agentWeb.getWebCreator().getWebView().getUrl().contains("shop.example/live")) {
                PayCreater.getInstance().callBack.jumpToChatRobot(31, "1");
            }
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's looper and messages sent to it are handled on the UI thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a payment result and what 2 shows a check result; other values are
            // ignored.
            switch (msg.what) {
                case 1:
                    String resultStatus;
                    // The result can arrive as a Map or a raw String. Both are parsed down to one
                    // resultStatus string, so the checks below treat either form the same way.
                    if (msg.obj instanceof Map) {
                        @SuppressWarnings("unchecked")
                        MapPayResult payResult = new MapPayResult((Map<String, String>) msg.obj);
                        resultStatus = payResult.getResultStatus();
                    } else {
                        ZfbPayResult payResult = new ZfbPayResult((String) msg.obj);
                        resultStatus = payResult.resultStatus;
                    }

                    // If the host callback is null, the toasts still show but the success and
                    // failure notices are skipped.
                    CallBack callBack = PayCreater.getInstance().callBack;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayWebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            // isBookPay chooses the book or the general callback. The order id
                            // comes from PayCreater, where payOrder stored it before the request.
                            if (isBookPay) {
                                callBack.payBookSuccess(PayCreater.getInstance().orderId);
                            } else {
                                callBack.updateUserState();
                                callBack.paySuccess(PayCreater.getInstance().orderId);
                            }
                        }

                        Log.d("payment", "支付包finish");

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")) { // 如果 resultStatus 为”6001“代表用户中途取消
                            Toast.makeText(PayWebActivity.this, "支付取消", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // Only this generic failure branch notifies the host; pending and
                            // cancelled results just show a toast.
                            if (callBack != null) {
                                if (isBookPay) {
                                    callBack.payBookFail(PayCreater.getInstance().orderId);
                                } else {
                                    callBack.payFail(PayCreater.getInstance().orderId);
                                }
                            }
                            Log.d("payment", "支付包finish");

                        }

                    }
                    break;
                case 2:
                    Toast.makeText(PayWebActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 执行支付操作
     *
     * @param orderId 支付的id
     */
    public void payOrder(String orderId, String couponNumber, final String hbFqNum, final String hbFqSellerPercent) {
        // Stored first so that payHandler later reports the result under this order id.
        PayCreater.getInstance().setOrderId(orderId);
        // The pay details pick the channel: callwxPay passes wxPayInfo to wxWapPayPackage, and
        // successCallZfbPay gets sign info and starts a Zfb task. The error and fail callbacks do
        // nothing.
        presenter.findPayDetails(orderId, couponNumber, isBookPay, new PayDetailsCallBack() {
            // 微信wap支付
            @Override
            public void callwxPay(final String wxPayInfo) {

                presenter.wxWapPayPackage(wxPayInfo, isBookPay);
            }

            @Override
            public void postErro(Throwable t) {

            }

            @Override
            public void postException(BaseModel baseModel) {

            }

            // 支付宝支付
            @Override
            public void successCallZfbPay(final PayListEntity data) {
                // With both hb values present, the instalment sign info and ZfbHbPayTask are used;
                // otherwise the plain sign info and ZfbPayTask. Each task gets payHandler for its
                // result.
                if (PayUtils.isNotEmpty(hbFqNum) && PayUtils.isNotEmpty(hbFqSellerPercent)) {
                    presenter.getZFBHbPayInfo(data.getPayNum(), hbFqNum, new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String signInfo) {
                            ZfbHbPayTask pay = new ZfbHbPayTask();
                            pay.startHbPay(PayWebActivity.this, payHandler, signInfo);
                        }
                    });
                } else {
                    presenter.getZFBPayInfo(data.getPayNum(), new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String signInfo) {
                            ZfbPayTask pay = new ZfbPayTask();
                            pay.startPay(PayWebActivity.this, payHandler, signInfo);
                        }
                    });
                }

            }

            @Override
            public void faileCallZfbPay(PayListEntity data) {

            }
        });

    }

    /**
     * 显示/隐藏导航按钮
     *
     * @param isVisible 是否可见
     */
    public void setRightBarVisible(final boolean isVisible) {
        // Posting through the view's queue applies the change on the UI thread whichever thread
        // calls this. Before bindViews the view is null and the request is dropped.
        if (rightBarView != null) {
            rightBarView.post(new Runnable() {
                @Override
                public void run() {
                    rightBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * 重新加载页面
     */
    @Override
    public void reloadPage() {
        if (agentWeb != null) {
            // Calls the page's appReload function by name through AgentWeb's JS entry; nothing
            // happens before a web view exists.
            agentWeb.getJsAccessEntrace().quickCallJs("appReload");
        }
    }

    @Override
    protected void initImmersionBar() {
        // Only urlType "58" shows the top views and uses its own ImmersionBar setup, which does
        // not fit system windows and handles the keyboard. Every other type uses the base setup.
        if ("58".equals(urlType)) {
            ImageView iv_top = (ImageView) findViewById(R.id.iv_top);
            findViewById(R.id.view_top).setVisibility(View.VISIBLE);
            iv_top.setVisibility(View.VISIBLE);
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar
                    .fitsSystemWindows(false)
                    .navigationBarEnable(false)
                    .fullScreen(false)
                    .keyboardEnable(true)
                    .keyboardMode(16)
                    .init();
        } else {
            super.initImmersionBar();
        }
    }


    /**
     * 检查当前intent意图有没有安装相应的应用
     *
     * @param intent 要检查的意图
     * @return 如果安装了, 返回true; 否则, false.
     */
    public boolean isInstall(Intent intent) {
        // Lists the activities that resolve the intent with MATCH_DEFAULT_ONLY. An empty list
        // means there is no handler, and the caller then skips startActivity.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return (list.size() > 0) ? true : false;
    }

    @Override
    public void initData() {
        // Order matters: the layout first, then the extras and shared state, then the presenter
        // and FileChooser, and only then the views and the web view that use them.
        setContentView(R.layout.pm_activity_normal_webview);
        // Starts from PayCreater's current book-pay value; page URLs update it later.
        isBookPay = PayCreater.getInstance().isBookPay();
        pageUrl = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        scene = getIntent().getStringExtra("scene");
        otherType = getIntent().getStringExtra("otherType");
        classId = getIntent().getStringExtra("classID");
        getIntent().getBooleanExtra("isFinish", false);
        // Saves the intent's scene on PayCreater for other pay code to read.
        PayCreater.getInstance().setScene(scene);
        presenter = new PayPresenter(this, this);
        fileChooser = new FileChooser(this);
        // PayUtils.init runs for every PayCreater appType except 30.
        if (PayCreater.getInstance().appType != 30) {
            PayUtils.init();
        }
        bindViews();
        initView();
    }

    /**
     * Builds a scheme-style login bundle for the host. With a promotionId it sends promotionId and
     * an optional groupId instead of commodityid. For example ("", "9", "") gives promotionId "9"
     * with no groupId and no commodityid.
     */
    public void loginWithCommodity(String commodityId, String promotionId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "scheme");
        bundle.putString("taskdata", "commodity");
        bundle.putString("sourcePosition", PayCreater.getInstance().getSourcePosition());
        bundle.putBoolean("isBookPay", isBookPay);
        bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        if (PayUtils.isNotEmpty(promotionId)) {
            bundle.putString("promotionId", promotionId);
            if (PayUtils.isNotEmpty(groupId)) {
                bundle.putString("groupId", groupId);
            }
            bundle.putBoolean("isBookPay", isBookPay);
            bundle.putBoolean("isBookShop", PayCreater.getInstance().isBookShop());
        } else {
            bundle.putString("commodityid", commodityId);
        }
        PayCreater.getInstance().callBack.login(bundle);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for any of the file request codes clears FileChooser's callbacks. The
        // method then returns, so no case below runs; other cancelled codes are just ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case 50:
                case 60:
                case 5003:
                case 1:
                case 70:
                    fileChooser.cancelCallbacks();
                    break;
            }
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        switch (requestCode) {
            case 60: // 相册返回
                // Gallery pick: with cropping on, the image goes to crop (5003). Otherwise the URI
                // goes to whichever callbacks are set, single, array or both.
                if (null != data && data.getData() != null) {
                    if (cropEnabled) {
                        fileChooser.cropImage(data.getData(), 1, 1, 5003);
                    } else {
                        if (null != fileChooser.getFileCallback()) {
                            fileChooser.getFileCallback().onReceiveValue(data.getData());
                        }
                        if (fileChooser.getFileCallbackArray() != null) {
                            fileChooser.getFileCallbackArray().onReceiveValue(new Uri[]{data.getData()});
                        }
                    }
                }
                break;
            case 50:
                // 拍照返回
                try {
                    // Android 5.0 之前
                    if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                        if (null == fileChooser.getFileCallback()) {
                            return;
                        }
                        if (fileChooser.getTempUri() != null) {
                            fileChooser.cropImage(fileChooser.getTempUri(), 1, 1, 5003);
                        }

                    } else if (sdkInt >= 21) {
                        if (null == fileChooser.getFileCallbackArray()) {
                            return;
                        }
                        if (fileChooser.getImageUriFromCamera() != null) {
                            if (cropEnabled) {
                                fileChooser.cropImage(fileChooser.getImageUriFromCamera(), 1, 1, 5003);
                            } else {
                                if (null != fileChooser.getFileCallback()) {
                                    fileChooser.getFileCallback().onReceiveValue(fileChooser.getImageUriFromCamera());
                                }
                                if (fileChooser.getFileCallbackArray() != null) {
                                    fileChooser.getFileCallbackArray().onReceiveValue(new Uri[]{fileChooser.getImageUriFromCamera()});
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5003: // 裁剪返回
                // The crop file name uses the current cropIndex, which is then incremented. With
                // index 2 it reads temporary2.png from the external cache directory, and the next
                // crop uses 3. The page receives getCropImageUri, not this path.
                String filename = getExternalCacheDir() + "/temporary" + (fileChooser.getCropIndex()) + ".png";
                fileChooser.setCropIndex(fileChooser.getCropIndex() + 1);
                Bitmap bitmap = fileChooser.decodeScaledBitmap(filename, 320, 320);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
                if (null != fileChooser.getFileCallback()) {
                    fileChooser.getFileCallback().onReceiveValue(fileChooser.getCropImageUri());
                }
                if (fileChooser.getFileCallbackArray() != null) {
                    fileChooser.getFileCallbackArray().onReceiveValue(new Uri[]{fileChooser.getCropImageUri()});
                }
                break;
            case 1:
            case 70:
                Uri uri;
                // A non-OK result or missing data gives a null URI, which array callbacks receive
                // as the one-element array {null}.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    uri = null;
                } else {
                    uri = data.getData();
                }
                // The array callback takes priority over the single one. The callback used is
                // cleared so a later result is not sent to it again.
                if (fileChooser.getFileCallbackArray() != null) {
                    fileChooser.getFileCallbackArray().onReceiveValue(new Uri[]{uri});
                    fileChooser.setFileCallbackArray(null);
                } else if (fileChooser.getFileCallback() != null) {
                    fileChooser.getFileCallback().onReceiveValue(uri);
                    fileChooser.setFileCallback(null);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        Log.d("payment", "onDestroy");
        // The web cache is cleared only when PayCreater asks. The AgentWeb lifecycle ends before
        // super.onDestroy.
        if (PayCreater.getInstance().isClearCache()) {
            agentWeb.clearWebCache();
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        // Resets the shared singleton flags so the next pay page starts with them false.
        PayCreater.getInstance().isSpecial = false;
        PayCreater.getInstance().setBookShop(false);
        PayCreater.getInstance().setBookPay(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final FinishPayWebEvent finishPayWebEvent) {
        Log.d("payment", "onEvent");
        Log.d("payment", "onEvent--->FinishPayWebEvent  " + finishPayWebEvent.getUrl());
        // Loads the event's URL in this web view when it is non-empty. Either way, the host is
        // then asked to show dialog "3", with isSpecial passed as 1 or 0.
        if (PayUtils.isNotEmpty(finishPayWebEvent.getUrl())) {
            Log.d("payment", "finishPayWebEvent != null");

            String s = finishPayWebEvent.getUrl();
            if (agentWeb != null) {
                agentWeb.getUrlLoader().loadUrl(s);
            } else {
                Log.d("payment", "agentWeb == null");
            }
        } else {
            Log.d("payment", "finishPayWebEvent == null");
        }
        PayCreater.getInstance().callBack.SJJ_showDialog(this, "3", PayCreater.getInstance().isSpecial ? 1 : 0);
        Log.d("payment", "SJJ_showDialog != null");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page's original URL decides back behaviour. A null URL or any key other than
        // back gets the default handling.
        String originalUrl = agentWeb.getWebCreator().getWebView().getOriginalUrl();
        if (originalUrl == null) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // The book shop home and the book order list close the screen directly.
        if (originalUrl.contains("/bookshop/recom?") && originalUrl.contains("tabType=0")) {
            finish();
        } else if (originalUrl.contains("shop.example/bookshop?") || originalUrl.contains("shop.example/bookorder/list")) {
            finish();
        } else if (PayCreater.getInstance().isSSX && originalUrl.contains(".shop.example/b/")) {
            // On /b/ pages with PayCreater.isSSX set, going back needs approval from the host's
            // bookCanBack. When there is no history and back() returns false, the screen closes.
            // The key is reported as unhandled.
            if (PayCreater.getInstance().callBack.bookCanBack(this, this)) {
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                } else {
                    boolean flag = agentWeb.back();
                    if (!flag) {
                        finish();
                    }
                }
            }
            return false;

        } else if (originalUrl.contains("shop.example/bookorder/evaluate")) {
            if (agentWeb != null) {
                // Evaluation pages handle back themselves through Hybrid.triggerBack().
                agentWeb.getJsAccessEntrace().callJs("Hybrid.triggerBack()");
                return true;
            }
        } else if (originalUrl.contains("shop.example/shopcart") || originalUrl.contains("shop.example/flashsale")
                || originalUrl.contains("shop.example/bookhot") || originalUrl.contains("shop.example/p/") && originalUrl.contains("groupId=")) {
            // Because && binds tighter than ||, groupId is required only for /p/ URLs; cart, flash
            // sale and hot pages match on path alone. These pages unwind the whole history, or
            // close if there is none.
            if (agentWeb != null) {
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.back();
                    }
                } else {
                    finish();
                }
            }
            return false;
        } else if (PayCreater.getInstance().isBookShop() && !originalUrl.contains("/bookshop") && NetworkUtils2.isConnected(this) && (originalUrl.contains(".shop.example/b/") || originalUrl.contains(".shop.example/c/"))) {
            // In book-shop mode, a /b/ or /c/ page outside /bookshop with a network connection
            // shows a host dialog: 2 for book pay, 1 otherwise. Execution then falls through to
            // the default back step below.
            if (isBookPay) {
                PayCreater.getInstance().callBack.showDialog(this, 2);
            } else {
                PayCreater.getInstance().callBack.showDialog(this, 1);
            }

        } else if (originalUrl.contains("/order/list") || originalUrl.contains("/pay/fail") || originalUrl.contains("/payFail")) {
            // The order list and pay-fail pages close the screen.
            finish();
            return true;
        } else if (originalUrl.contains(".taobao.com") || originalUrl.contains(".tmall.com")) {//淘宝相关的商品页面，返回上一级
            // Marketplace pages step back one page.
            agentWeb.back();
            return true;
        } else if (originalUrl.contains("/pay/success") || originalUrl.contains("/paySuccess")) {
            //支付成功页面，回退到最早的页面
            while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                agentWeb.back();
            }
            return true;
        }

        // Default: step back once in history, or close when there is no history.
        if (agentWeb != null) {
            if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                agentWeb.back();
                return false;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reuses the running activity for a new URL. The extras are read again and a new presenter
        // is made, the old AgentWeb lifecycle is destroyed, and initView builds a fresh one. The
        // existing FileChooser is kept.
        isBookPay = PayCreater.getInstance().isBookPay();
        pageUrl = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        scene = intent.getStringExtra("scene");
        otherType = intent.getStringExtra("otherType");
        classId = intent.getStringExtra("classID");
        intent.getBooleanExtra("isFinish", false);
        PayCreater.getInstance().setScene(scene);
        presenter = new PayPresenter(this, this);
        if (PayCreater.getInstance().appType != 30) {
            PayUtils.init();
        }
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        bindViews();
        initView();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            // The web view pauses before super.onPause, and in onResume it resumes before
            // super.onResume.
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReload(ReloadEvent reloadEvent) {
        // As a sticky subscriber it also receives the last ReloadEvent posted before registration.
        // It then reloads the current page when a loader exists.
        if (reloadEvent != null) {
            if (agentWeb != null && agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().reload(); //刷新
            }
        }
    }

    @Override
    public void onResume() {
        Log.d("payment", "onResume");
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        if (agentWeb != null) {
            // Logs cookies for the current page on each resume, and skips this when no original
            // URL is known.
            String url = agentWeb.getWebCreator().getWebView().getOriginalUrl();
            if (PayUtils.isNotEmpty(url)) {
                CookieHelper.logCookie(this, url);
            }
        }
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes to WebPermissionHooks together with this activity.
        WebPermissionHooks.hookRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    final void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the last grant result is checked. {GRANTED, DENIED} gives false and {DENIED,
        // GRANTED} gives true; an empty array gives false.
        boolean ok = grantResults.length >= 1
                && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 10001: // 相机权限
                try {
                    if (ok) {
                        // On success, break leaves the switch after takePhoto. A denial or an
                        // exception shows the same camera prompt.
                        fileChooser.takePhoto();
                        break;
                    }
                    ToastHelper2.show2("请允许相机权限");
                } catch (Exception e) {
                    ToastHelper2.show2("请允许相机权限");
                }
                break;
            case 10002: // 相册权限
                try {
                    if (ok) {
                        // Same pattern for the gallery: pickImage on success, otherwise the
                        // gallery permission prompt.
                        fileChooser.pickImage();
                        break;
                    }
                    ToastHelper2.show2("请允许相册权限");

                } catch (Exception e) {
                    ToastHelper2.show2("请允许相册权限");
                }
                break;

            default:
                // Any other request code falls back to the framework's default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
