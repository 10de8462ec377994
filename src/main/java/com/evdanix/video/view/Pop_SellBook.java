/*
 * Shows a bottom dialog that looks up the first book product for the user's sku, builds its page
 * URL and loads it in either a plain WebView or an AgentWeb container, chosen by the user's web
 * view type. Clicked links are intercepted: links carrying a JSON object start a payment, send a
 * login broadcast or finish the purchase flow, and other links are reloaded in the same view.
 * Payment results come back through a Handler and lead to a success or a failure page. Cookies for
 * the loaded URL's domain are saved to preferences when instance state is saved and restored once
 * on resume. The back key either closes the dialog or walks web history, depending on isFinish.
 */
package com.evdanix.video.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoBookEvent;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.StringUtil;
import com.evdanix.video.utils.VideoUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pay.clientZfb.CompanyType;
import pay.clientZfb.ZfbPayResult;
import pay.clientZfb.ZfbPayTask;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.freelogin.WapLoginFree;

import app.pay.WapNavigator;

/**
 * Fields are filled in onCreateView, and every branch between the two web views checks
 * userVideoInfo.getWebViewType(): agentWeb stays null when the type is 1, so new code that touches
 * a web view must branch the same way.
 */
public class Pop_SellBook extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Disposable disposable;
    private FrameLayout sellbookClose;//关闭按钮
    public WebView sellbookWebView;//webView容器
    private RelativeLayout rl_sellbook_webview;
    private RelativeLayout nonetworkLayout;//无网络布局
    private UserVideoInfo userVideoInfo;//本地的用户信息

    private int popHeight;//弹框的高度
    private Activity context;
    private Dialog dialog;
    private Window window;
    private View sellBookView;
    private TextView tv_sellbooktitle;
    private Button againbutton;//刷新按钮
    private WebSettings webSettings;//webView的设置
    /**
     * Starts empty and is set by getBookCommodity and setWebLoadUrl; its domain also selects which
     * cookies are saved and restored.
     */
    private String loadUrl = "";//webView要加载的url
    private ACache mACache;



    /**
     * Read only by onKey; shouldOverrideUrlLoading sets it again for each intercepted link.
     */
    private boolean isFinish = true;//false二跳，true直接结束页面

    /**
     * Builds the book detail URL for comId through WapNavigator with key "43". The sku is rskuId
     * when that is positive and skuId otherwise; for example rskuId 0 and skuId 7 give sku "7".
     * Any exception is logged and yields "", which getBookCommodity still passes to the web view.
     */
    public String getBookDetails(String comId) {
        String bookDetails="";
        try {
            userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
            int bookAppType= VideoUtils.getInstence().getBookAppType();
            VideoWapLoginFree free =new VideoWapLoginFree();
            free.setAppType(bookAppType);
            free.setComId(comId);
            free.setXnNum(1);
            if(userVideoInfo.getRskuId()>0){
                free.setSku(String.valueOf(userVideoInfo.getRskuId()));
            }else{
                free.setSku(String.valueOf(userVideoInfo.getSkuId()));
            }
            bookDetails= WapNavigator.buildUrl("43",free);
        } catch (Exception e) {
            Log.e("getBookDetails", "getBookDetails:" + e.toString());
        }
        return bookDetails;
    }

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the dialog is created, and the EventBus registration here is
        // undone in onDestroy.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog2);
        EventBus.getDefault().register(this);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init sets context, window and dialog and inflates the layout that
        // setParam, initView and setListener all use; the inflated view becomes the dialog
        // content.
        init();
        setParam();
        initView();
        setListener();
        Log.e("Pop_SellBook", "onCreateView");
        return sellBookView;
    }

    private void init() {
        context = getActivity();
        // Cache directory "mySellbook" under the app files directory, capped at 50,000,000 bytes
        // with no limit on the number of entries.
        mACache = ACache.get(new File(context.getFilesDir(), "mySellbook"), 50 * 1000 * 1000, Integer.MAX_VALUE);//50M 不限制缓存个数
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        window = getDialog().getWindow();
        dialog = getDialog();
        sellBookView = View.inflate(context, R.layout.video_pop_sellbook, null);
    }
    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the comId that the comdetail branch of shouldOverrideUrlLoading stores for a user
        // who is not logged in, then cancels a pending product request.
        ShareUtil.saveStringData(context,"videoBookComId","");
        if (disposable!=null){
            disposable.dispose();
        }
    }

    private void initView() {
        sellbookClose = (FrameLayout) sellBookView.findViewById(R.id.fl_sellbookclose);
        progress_bar = (ProgressBar) sellBookView.findViewById(R.id.progress_bar);
        rl_sellbook_webview = (RelativeLayout) sellBookView.findViewById(R.id.rl_sellbook_webview);
        sellbookWebView = (WebView) sellBookView.findViewById(R.id.sellbook_web);
        nonetworkLayout = (RelativeLayout) sellBookView.findViewById(R.id.nonetwork_layout);
        againbutton = (Button) sellBookView.findViewById(R.id.againbutton);
        tv_sellbooktitle = (TextView) sellBookView.findViewById(R.id.tv_sellbooktitle);


        // Type 1 uses the WebView from the layout; any other value hides it and builds an AgentWeb
        // inside rl_sellbook_webview.
        if(userVideoInfo.getWebViewType()==1){
            sellbookWebView.setVisibility(View.VISIBLE);
            rl_sellbook_webview.setVisibility(View.GONE);
            initWebView();
        }else{
            sellbookWebView.setVisibility(View.GONE);
            rl_sellbook_webview.setVisibility(View.VISIBLE);
            initAgentView();
        }

        // Without a connection no request is made, and the no-network layout stays until
        // againbutton is tapped with a connection.
        if (SSXUtils.hasNetWorkConection(context)) {
            getBookCommodity();
        } else {

            nonetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the product list for rskuId on an IO thread and handles the result on the main
     * thread; the Disposable is kept so that onDestroy can cancel the request.
     */
    private void getBookCommodity() {
        Observable<BaseModle<BookCommodityBean>> bookCommodityList = HttpServer.getKeTangHttp(context).getBookCommodityList(userVideoInfo.getRskuId());
        Observer<BaseModle<BookCommodityBean>> observer = new Observer<BaseModle<BookCommodityBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposable=d;
            }

            @Override
            public void onNext(BaseModle<BookCommodityBean> bookCommodityBeanBaseModle) {
                try {
                    // Only the first comId in the list is used. A null response, null info or an
                    // empty list shows a "coming soon" toast and closes the dialog.
                    if (bookCommodityBeanBaseModle!=null&&bookCommodityBeanBaseModle.getResInfo()!=null&&bookCommodityBeanBaseModle.getResInfo().getBookCommodityList()!=null&&(bookCommodityBeanBaseModle.getResInfo().getBookCommodityList().size()>=1)){

                        int comId = bookCommodityBeanBaseModle.getResInfo().getBookCommodityList().get(0);
                        Log.e("Pop_SellBook", "commitConsult comId:" + comId);
                        loadUrl = getBookDetails(String.valueOf(comId));
                        Log.e("Pop_SellBook", "commitConsult loadUrl:" + loadUrl);
                        if(userVideoInfo.getWebViewType()==1){
                            sellbookWebView.loadUrl(loadUrl);
                        }else{
                            agentWeb.getUrlLoader().loadUrl(loadUrl);
                        }

                    }else {
                        MyToast.showToast(context,"图书商品正在整理，敬请期待",Toast.LENGTH_SHORT);
                        dismiss();
                    }
                } catch (Exception e) {
                    Log.e("Pop_SellBook", "commitConsult Exception:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the dialog stays open on whatever is currently shown.
                Log.e("Pop_SellBook", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        bookCommodityList.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    private void  initWebView(){
        if (sellbookWebView != null) {
            // The settings come through the proxy, which disables file access before the remaining
            // options are applied.
            webSettings = Pop_SellBook$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(sellbookWebView);
            webSettings.setJavaScriptEnabled(true);//开启JavaScript 支持
            webSettings.setSupportZoom(false);//不支持缩放
            webSettings.setBuiltInZoomControls(false);//设置是否可以缩放
            webSettings.setPluginState(WebSettings.PluginState.ON);//插件ON
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true);

            sellbookWebView.setWebChromeClient(mWebChromeClient);
            sellbookWebView.setWebViewClient(webViewClient);
        }
    }
    public AgentWeb agentWeb;
    private void initAgentView() {
        if (agentWeb != null) {
            agentWeb = null;
        }
        // On the first build loadUrl is still empty, so go() starts with no page; the book page is
        // loaded once getBookCommodity gets a result.
        agentWeb = AgentWeb.with(context)
                .setAgentWebParent(rl_sellbook_webview, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(loadUrl);
    }

    private ProgressBar progress_bar; // WebView的进度条
    /**
     * One client instance serves both view types; it drives progress_bar and the no-network layout
     * and intercepts every link.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the active container again, undoing the hide done by onReceivedError, and
            // restarts the progress bar at 0.
            if(userVideoInfo.getWebViewType()==1){
                sellbookWebView.setVisibility(View.VISIBLE);
            }else{
                rl_sellbook_webview.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources are ignored; only a failing main page is replaced by the
            // no-network layout.
            if (!request.isForMainFrame()) return;
            view.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            nonetworkLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                handler.cancel();  //证书错误时中止加载
            }
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            // Forwards to the String overload and always returns true, so the WebView never loads
            // a clicked link itself; an empty URL is dropped.
            if (req != null && req.getUrl() != null) {
                String url = req.getUrl().toString();
                if (TextUtils.isEmpty(url)) return true;
                shouldOverrideUrlLoading(view, url);
            }
            return true;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("Pop_sellBook", "url shou:" + url);
            try {
                String urlStr = url.replace("%20", "+");
                urlStr = urlStr.replace(":", "%3A");
                urlStr = urlStr.replace("/", "%2F");
                urlStr = URLDecoder.decode(urlStr, "utf-8");
                Log.e("Pop_sellBook", "urlStr" + urlStr);
                // The payment-success page sets isFinish so that back closes the dialog and calls
                // startUpArea; the three site paths in the next branch leave isFinish unchanged,
                // and any other link sets it false so that back walks history.
                if (urlStr.contains("/bookOrder/"+"paySuccess")) {
                    isFinish=true;
                    startUpArea();
                }else if(urlStr.contains(".evdanix.com/mobile/autoLogin")||urlStr.contains(".evdanix.com/wap/redirect")||urlStr.contains(".evdanix.com/b/")){


                }else{
                    isFinish=false;
                }
                // The greedy pattern takes the text from the first '{' to the last '}' and parses
                // it as one JSON object. A JSON link that matches none of the three prefixes below
                // is consumed without loading anything.
                final String pattern = "\\{.*\\}";
                String regex = pattern;
                //创建 Pattern 对象
                Pattern compile = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                // 现在创建 matcher 对象
                Matcher matcher = compile.matcher(urlStr);
                if(matcher.find()){
                    String group = matcher.group();
                    JSONObject jsonObject = JSON.parseObject(group);

                    if (urlStr.contains("http://payorder")) {

                        // Kept in the field because paySuccess and payFail, called later from
                        // zfbClientHandler, build their URLs from it.
                        orderId=jsonObject.getString("orderId");
                        if(StringUtil.isNotNull(orderId)){
                            payPresenter = new PayPresenter(context, null);
                            payPresenter.findBookPayDetails(orderId, new PayDetailsCallBack() {
                                @Override
                                public void postException(BaseModel baseModel) {

                                }

                                @Override
                                public void postErro(Throwable e) {

                                }

                                @Override
                                public void successCallZfbPay(PayListEntity payListEntity) {
                                    // The payment outcome comes back as a message to
                                    // zfbClientHandler, which chooses the success or the failure
                                    // page.
                                    new ZfbPayTask(context, CompanyType.Company.duia,
                                            zfbClientHandler,
                                            getResources().getString(R.string.private_seller),
                                            getResources().getString(R.string.public_zfb),
                                            payListEntity.getProgramName()+"",
                                            payListEntity.getProgramName()+"",
                                            payListEntity.getPrice()+"","" + payListEntity.getPayNum(), HttpServer.getZfbUrl());

                                }

                                @Override
                                public void faileCallZfbPay(PayListEntity payListEntity) {

                                }

                                @Override
                                public void callwxPay(String wxUrl) {
                                    // The wxUrl argument is ignored; the presenter is asked for a
                                    // wx package for the same orderId.
                                    payPresenter.wxBookWapPayPackage(orderId);
                                }
                            });
                        }


                    }else if(urlStr.contains("http://comdetail/")){
                        String comId = jsonObject.getString("comId");
                        if(StringUtil.isNotNull(comId)){
                            // Only for userId 0 or below: the comId is saved under videoBookComId
                            // and broadcast code 1 is sent. Logged-in users get no action from
                            // this link.
                            if(userVideoInfo.getUserId()<=0){
                                Bundle bundle = new Bundle();
                                bundle.putString("task", "finish");
                                ShareUtil.saveStringData(context,"videoBookComId",comId);
                                VideoUtils.getInstence().sendBroadCastToApp(1,null,null,"",0,"",0);
                            }
                        }



                    } else if (urlStr.contains("http://booksuccess")) {
                        // A non-empty appType ends the flow: broadcast 13 with rskuId, a
                        // VideoBookEvent(8) for subscribers, and then both this dialog and the
                        // current VideoPlayActivity are closed.
                        if(StringUtil.isNotNull(jsonObject.getString("appType"))){
                            isFinish=true;
                            VideoUtils.getInstence().sendBroadCastToApp(13,null,null,null,userVideoInfo.rskuId,null,0);
                            EventBus.getDefault().post(new VideoBookEvent(8));
                            dismiss();
                            VideoPlayActivity.getActivity().finish();
                        }
                    }
                }else {
                    setWebLoadUrl(url);
                }

            } catch (Exception e) {
                Log.e("Pop_sellBook", "e:" + e.toString());

            }
            // Returning true even after an exception means the WebView never falls back to loading
            // the link.
            return true;


        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress_bar.setProgress(newProgress);
            // A progress of 100 hides the bar; onPageStarted shows it again for the next page.
            if (newProgress == 100) {
                progress_bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    /**
     * Message codes for zfbClientHandler: code 1 carries a payment result String in obj, and code
     * 2 carries a check result that is shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private PayPresenter payPresenter;
    private String orderId;

    /**
     * zfb 开启客户端 支付
     */
    private Handler zfbClientHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The parsed resultStatus picks the outcome: 9000 leads to paySuccess; 8000
                    // and 6001 only show a toast, with 6001 also logging an analytics event; any
                    // other value logs an event and calls payFail.
                    ZfbPayResult payResult = new ZfbPayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.showToast(context,"支付成功",0);
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToast.showToast(context,"支付结果确认中",0);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        MyToast.showToast(context,"支付取消",0);
                        MobclickAgent.onEvent(context, "pay_exception", getEventMap("支付宝支付","支付取消"));
                    } else {
                        MyToast.showToast(context,"支付失败",0);
                        MobclickAgent.onEvent(context, "pay_exception", getEventMap("支付宝支付","支付失败"));
                        payFail();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    MyToast.showToast(context,"检查结果为：" + msg.obj,0);

                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Callers put a payment-channel label under "sku" and the outcome under "param" for the
     * pay_exception analytics event.
     */
    public Map<String, String> getEventMap(String sku, String param) {
        Map<String, String> map = new HashMap<>();
        map.put("sku", sku);
        map.put("param", param);
        return map;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs only for userId above 1 with iscookies set by onSaveInstanceState and a non-empty
        // loadUrl. The flag is cleared first so the restore happens once, then each ';'-separated
        // piece is set for loadUrl's domain; for example "a=1; b=2" sets "a=1" and " b=2", keeping
        // the leading space.
        if(userVideoInfo.getUserId()>1){
            SharedPreferences mySharedPreferences = context.getSharedPreferences( "cookie", Context.MODE_PRIVATE);
            boolean iscookies = mySharedPreferences.getBoolean("iscookies",false);
            if(iscookies && !TextUtils.isEmpty(loadUrl)){
                mySharedPreferences.edit().putBoolean("iscookies",false).apply();
                String cookies = mySharedPreferences.getString("cookies","");
                if(!TextUtils.isEmpty(cookies)){
                    String[] splitstr = cookies.split(";");
                    for(int i = 0;i < splitstr.length; i++){
                        //将获取的cookie拆分
                        int startindex = splitstr[i].indexOf("=");
                        String thiscookie = splitstr[i].substring(0,startindex)+"="+splitstr[i].substring(startindex+1);
                        Log.i("cookie",thiscookie);
                        CookieManager.getInstance().setCookie(getDomain(loadUrl), thiscookie);
                    }
                }

            }
        }

        Log.e("Pop_SellBook", "onResume"+sellBookView.getVisibility()+" userInfo:"+userVideoInfo.getWebViewType());

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the cookie string for loadUrl's domain and raises iscookies so that the next
        // onResume restores it; commit writes synchronously before the state save returns.
        String newCookie   = CookieManager.getInstance().getCookie(getDomain(loadUrl));
        SharedPreferences mySharedPreferences= context.getSharedPreferences( "cookie",
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("cookies", newCookie);
        editor.putBoolean("iscookies", true);
        editor.commit();
    }
    /**
     * 获取网址域名
     */
    private String getDomain(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            int index = url.indexOf('/');
            url = url.substring(0, index);
        }
        return url;
    }
    /**
     * Loads the failure page built with key "45" for the orderId saved by the payorder link.
     */
    public void payFail(){
        String userId="";
        String password="";
        if(userVideoInfo.getUserId()>0){
            userId = userVideoInfo.getUserId() +"";
            password= userVideoInfo.getPassword();
        }
        WapLoginFree wapLoginFree=new VideoWapLoginFree();
        wapLoginFree.setAppType(VideoUtils.getInstence().getBookAppType());

        wapLoginFree.setOrderId(orderId);
        String url=WapNavigator.buildUrl("45",wapLoginFree);
        setWebLoadUrl(url);

    }
    /**
     * Loads the success page built with key "44" for the orderId saved by the payorder link.
     */
    public  void paySuccess() {
        String userId="";
        String password="";
        if(userVideoInfo.getUserId()>0){
            userId = userVideoInfo.getUserId() +"";
            password= userVideoInfo.getPassword();
        }

        WapLoginFree wapLoginFree=new VideoWapLoginFree();
        wapLoginFree.setAppType(VideoUtils.getInstence().getBookAppType());
        wapLoginFree.setOrderId(orderId);
        String url=WapNavigator.buildUrl("44",wapLoginFree);
        setWebLoadUrl(url);
    }



    /**
     * Returns the dialog captured in init, which is null before onCreateView runs.
     */
    public Dialog getAlertDialog() {
        return dialog;
    }

    /**
     * 设置window高度
     */
    private void setParam() {
        // The height is the screen height minus the status bar plus 5 dp, so the bottom-anchored
        // window is slightly taller than the area below the status bar; for example a 1920 px
        // screen, a 72 px status bar and 5 dp = 15 px at density 3 give 1863 px.
        int screenHeight = SSXUtils.getHeight(context);
        int statusHeight = SSXUtils.getStatusHeight(context);
        popHeight = screenHeight - statusHeight + SSXUtils.dip2px(context, 5);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, popHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 监听方法处理
     */
    private void setListener() {
        // The key listener on the dialog sends back presses to onKey.
        sellbookClose.setOnClickListener(this);
        againbutton.setOnClickListener(this);
        dialog.setOnKeyListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment in its own transaction before showing it, and swallows any
            // exception, such as a commit after state was saved, so show never throws.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works only after init has set window; earlier calls do nothing, and setParam sets the
     * gravity back to bottom when it runs.
     */
    public void setDialogGravity(int gravity) {
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_sellbookclose) {
            dismiss();
        } else if (v.getId() == R.id.againbutton) {
            // With no network the tap does nothing. Otherwise the product is fetched again, the
            // active container is shown and the no-network layout is hidden.
            if (SSXUtils.hasNetWorkConection(context)) {//刷新的时候判断网络
                getBookCommodity();
                if(userVideoInfo.getWebViewType()==1){
                    sellbookWebView.setVisibility(View.VISIBLE);
                    rl_sellbook_webview.setVisibility(View.GONE);
                }else{
                    sellbookWebView.setVisibility(View.GONE);
                    rl_sellbook_webview.setVisibility(View.VISIBLE);
                }
                nonetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Time of the last handled back press, used by the 500 ms throttle in onKey.
     */
    private long lastTime = 0;


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key within 500 ms of the last handled one falls through and returns false;
            // for example, with presses at 1000 ms and 1300 ms only the first is handled. Key down
            // and key up both arrive here, so the up event of the same press usually falls inside
            // that window.
            if(System.currentTimeMillis() - lastTime > 500) {
                lastTime = System.currentTimeMillis();

                if(isFinish){
                    dismiss();
                }else{
                    if(userVideoInfo.getWebViewType()==1){
                        // A page whose URL contains the "/b/" path checked here closes the dialog.
                        // Elsewhere the view goes back only if it has history; otherwise the press
                        // is just consumed.
                        if(sellbookWebView!=null&&!sellbookWebView.getUrl().contains(".evdanix.com/b/")){
                            Log.e("Pop_sellBook", "setWebLoadUrlonkey" + sellbookWebView.getUrl());
                            if(sellbookWebView.canGoBack()){
                                sellbookWebView.goBack();
                            }
                        }else {
                            dismiss();
                        }
                    }else{
                        // The same rule applies on the AgentWeb path, where navigation is
                        // delegated to agentWeb.back().
                        if(agentWeb!=null&&!agentWeb.getWebCreator().getWebView().getUrl().contains(".evdanix.com/b/")){
                            Log.e("Pop_sellBook", "setWebLoadUrlonkey" + agentWeb.getWebCreator().getWebView().getUrl());
                            agentWeb.back();
                        }else {
                            dismiss();
                        }
                    }
                }


                return true;
            }
        }
        return false;
    }

    /**
     * Setting loadUrl here also changes the cookie domain used by onSaveInstanceState and
     * onResume. On the AgentWeb path this needs the agentWeb that initView builds.
     */
    public void setWebLoadUrl(String url) {
        Log.e("Pop_sellBook", "setWebLoadUrl" + url);
        this.loadUrl = url;
        if(userVideoInfo.getWebViewType()==1){
            sellbookWebView.loadUrl(loadUrl);
        }else{
            agentWeb.getUrlLoader().loadUrl(loadUrl);
        }
    }

    private Disposable areaDisposable;
    /**
     * 判断是否属于开班区域
     */
    public void startUpArea() {
        // Sends userId and rskuId to the startup-area request off the main thread; the response
        // state is only logged.
        Observable<BaseModle<String>> baseModleObservable = HttpServer.getKeTangHttp(context).startupArea(userVideoInfo.getUserId(),userVideoInfo.getRskuId());
        Observer<BaseModle<String>> observer = new Observer<BaseModle<String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                areaDisposable = d;
            }

            @Override
            public void onNext(BaseModle<String> stringBaseModle) {
                Log.e("Pop_SellBook","startUpArea onNext:"+stringBaseModle.getState());
            }


            @Override
            public void onError(Throwable e) {
                Log.e("Pop_SellBook","startUpArea onError:"+e.toString());

            }

            @Override
            public void onComplete() {

            }
        };

        baseModleObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



}
