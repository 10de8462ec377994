/*
 * Shows a web page for the current video inside rl_webview through AgentWeb, and intercepts the
 * links the user follows in it. initView loads the stored user and calls initData, which builds
 * loadUrl from online config values, built-in defaults and the url field, then creates the web
 * view. setUrl therefore has to be called before initView for a URL to be loaded. Every navigation
 * is either handed to the static listener or decoded and turned into broadcasts or a reload, and
 * the page itself never navigates. Being offline, or any load error, swaps the web area for the
 * no-network layout, and the retry button reloads from there.
 */
package com.evdanix.video.pager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BasePager;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWapLoginFree;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;

import app.pay.WapNavigator;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewAnswerQuestion extends BasePager {
	private String urlOrder;
	private String urlXn;
	private AgentWeb agentWeb;
	private Button againbutton;
	private String url = "";
	private View view;
	private String loadUrl = "";
	private RelativeLayout rl_webview;
	/**
	 * Static, so all instances share it; it is appended to url only when appUrlType is 2.
	 */
	public static String urlParam = "";
	private UserVideoInfo userInfo;
	private WebSettings webSettings;
	// 加载动画
	private LinearLayout ll_loading;
	// 无网络时
	private RelativeLayout nonetworkLayout;

	public NewAnswerQuestion(Context context) {
		super(context);
	}

	@Override
	public void initData() {
		// userInfo is assigned in initView, so this relies on initView having run first.
		if(SSXUtils.hasNetWorkConection(context)){
			getLoadUrl();
			// A webViewType of 1 goes to initWebView and any other value builds an AgentWeb.
			if(userInfo.getWebViewType() == 1){
				//初始化webview
				initWebView();
			}else{
				//初始化agentweb
				initAgentView();
			}
		}else{
			nonetworkLayout.setVisibility(View.VISIBLE);
			rl_webview.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-empty cached online config values win over the built-in hosts, and versionCode 3 selects
	 * the alternate order host.
	 */
	private void getLoadUrl() {
		// 动态获取url  
		String  dUrlOrder =OnlineConfigManager.getInstance().getCachedValue(context,"urlOrder");
		String  dUrlXn = OnlineConfigManager.getInstance().getCachedValue(context,"urlXn"); ;
		if(!TextUtils.isEmpty(dUrlOrder)){
			urlOrder = dUrlOrder;
		} else {
			if (VideoConstans.versionCode == 3){
				urlOrder = "http://item.test.vendor.example/c";
			}else{
				urlOrder = "http://item.vendor.example/c";
			}
		}
		if(!TextUtils.isEmpty(dUrlXn)){
			urlXn = dUrlXn;
		}else{
			urlXn = "http://bj-p4.ntalker.com/";
		}
		if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
		// When url is empty, or the built URL comes back empty, loadUrl keeps its previous value,
		// which starts as "".
		if(!TextUtils.isEmpty(url)){
			if(VideoConstans.appUrlType == 2){
				loadUrl =  url + urlParam;
			}else{
				String wapGoodsListUrl = getWapGoodsListUrl(url);
				if(!TextUtils.isEmpty(wapGoodsListUrl)){
					loadUrl = wapGoodsListUrl;
				}
			}
		}
	}

	/**
	 * The result depends only on the stored user and the app type.
	 */
	private String getWapGoodsListUrl(String str) {
		try {
			UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
			int appType = VideoUtils.getInstence().getAppType();
			VideoWapLoginFree entity = new VideoWapLoginFree();
			entity.setAppType(appType);
			entity.setXnNum(1);
			// A positive rskuId takes priority; for example rskuId 0 and skuId 42 give sku "42".
			if (user.getRskuId() > 0) {
				entity.setSku(user.getRskuId() + "");
			} else {
				entity.setSku(user.getSkuId() + "");
			}
			String url = WapNavigator.buildUrl("1",entity);
			return url;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public View initView() {
		view = LayoutInflater.from(context).inflate(R.layout.video_viewpager_answerqu, null);
		rl_webview = (RelativeLayout)view.findViewById(R.id.rl_webview);
		ll_loading = (LinearLayout)view.findViewById(R.id.answerqusetion_ll_loading);
		nonetworkLayout = (RelativeLayout) view.findViewById(R.id.nonetwork_layout);
		againbutton = (Button)view.findViewById(R.id.againbutton);
		userInfo = UserVideoInfoDao.getInstence().getUser(context);
		rl_webview.setVisibility(View.VISIBLE);
		// The views and userInfo must be assigned before initData runs, because it reads them.
		initData();
		againbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SSXUtils.hasNetWorkConection(context)) {
					getLoadUrl();
					// 首次进入时无网络则 agentWeb 尚未创建
					if (agentWeb != null) {
						// Reuses the existing AgentWeb and only reloads, instead of rebuilding it
						// through initData.
						agentWeb.getUrlLoader().loadUrl(loadUrl);
					} else {
						initData();
					}
					rl_webview.setVisibility(View.VISIBLE);
					nonetworkLayout.setVisibility(View.GONE);
				}
			}
		});
		return view;
	}

	private void initWebView() {
	
	}
	
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			ll_loading.setVisibility(View.GONE);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			rl_webview.setVisibility(View.VISIBLE);
			ll_loading.setVisibility(View.VISIBLE);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Forwards to the String overload; a null or empty URL returns true, so the WebView
			// does not navigate.
			if(request != null && request.getUrl() != null){
				String url = request.getUrl().toString();
				if (TextUtils.isEmpty(url)) {
					return true;
				}
				return shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
		
		// 跳转链接时候走到这个方法  解析url
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("NewAnswerQuestion", "url shou:"+url);
			// In mode 2 the listener decides; with no listener registered the method falls through
			// to return true and the link is blocked.
			if(VideoConstans.appUrlType == 2){
				if(onWebViewClientListener != null){
					// context must be a VideoPlayActivity or this cast throws.
					return onWebViewClientListener.shouldOverrideUrlLoading(url,((VideoPlayActivity)context).courseId,((VideoPlayActivity)context).int_id);
				}
			}else{

				try {
					String urlCode = url.replace("%20","+").replace(":", "%3A").replace("/", "%2F");
					String urlStr = URLDecoder.decode(urlCode, "utf-8");
					Log.e("NewAnswerQuestion","urlStr"+urlStr);
					if(urlStr.contains(urlOrder)){//商品详情 //购买流程
						// Takes the text between the last '/' and the last '.', so
						// ".../c/12345.html" gives "12345". If the last '.' comes before the last
						// '/', substring throws and the catch below only logs it.
						String comId = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."));
						if(!TextUtils.isEmpty(comId)){
							Log.e("NewAnswerQuestion", "商品详情 拦截 comId:"+comId);
							ShareUtil.saveStringData(context, "comId", comId);
						}
						// The broadcast is sent even when comId is empty.
						VideoUtils.getInstence().sendBroadCastToApp(8,3,comId);
					}  else if(urlStr.contains("xn_sku")){//跳转聊天
						// The match is greedy, from the first '{' to the last '}' of the decoded
						// URL, and is parsed as one JSON object.
						String reg = "\\{.*\\}"; // Json UrlPath
						Pattern pat = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
						Matcher mat = pat.matcher(urlStr);
						if (mat.find()) {
							JSONObject jsonObject = JSON.parseObject(mat.group());
							// A missing xn_sku unboxes null and throws, which the catch below
							// absorbs.
							int xnSku = jsonObject.getInteger("xn_sku");
							String xnId = jsonObject.getString("xn_key");
							String xnSeat = jsonObject.getString("xnSeat");
							Log.e("NewAnswerQuestion","xnSku"+xnSku+" xnId:"+xnId+"comId:"+ShareUtil.getStringData(context, "comId", ""));
							// xnSeat "1" sends code 12 and any other non-empty value sends 11; a
							// missing or empty xnSeat sends nothing.
							if(!TextUtils.isEmpty(xnSeat)){
								if(xnSeat.equals("1")){
								 	VideoUtils.getInstence().sendBroadCastToApp(12,null,null,VideoConstans.POS_FREE_VIDEO,xnSku,xnId,0);
								}else{// 普通xn
								 	VideoUtils.getInstence().sendBroadCastToApp(11,null,null,VideoConstans.POS_FREE_VIDEO,xnSku,xnId,0);
								}
							}
						}
					} else {//其他  
							agentWeb.getUrlLoader().loadUrl(url);
					}
				} catch (Exception e) {
					Log.e("NewAnswerQuestion","e:"+e.toString());
				}
			}
			// Returning true in every case means the WebView never follows a link on its own;
			// pages change only through loadUrl calls.
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// This overload also reports failures of subresources, so a single failed resource
			// replaces the whole page with the no-network layout.
			rl_webview.setVisibility(View.GONE);
			nonetworkLayout.setVisibility(View.VISIBLE);
		}
		//权限证书验证错误时
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if (handler != null) {
				// Cancelling means pages with certificate errors are not loaded.
				handler.cancel();
			}
		}
	};

	@Override
	public void refreshVideoList() {
		super.refreshVideoList();
		// Rebuilding here re-reads the URLs and recreates the AgentWeb.
		initData();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
	
    /**
     * Progress is ignored; the loading layout is driven by onPageStarted and onPageFinished
     * instead.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
        }
    };

    private void initAgentView(){
		// Removes and destroys the previous instance first, so repeated initData calls do not
		// stack web views inside rl_webview.
		if (agentWeb != null) {
			rl_webview.removeView(agentWeb.getWebCreator().getWebParentLayout());
			agentWeb.getWebLifeCycle().onDestroy();
			agentWeb = null;
		}
		// context must be an Activity; loadUrl may be "" when no URL could be built.
		agentWeb = AgentWeb.with((Activity)context)
				.setAgentWebParent(rl_webview, new RelativeLayout.LayoutParams(-1, -1))
				.useDefaultIndicator()
				.setWebViewClient(webViewClient)
				.setWebChromeClient(mWebChromeClient)
				.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
				.closeWebViewClientHelper()
				.createAgentWeb().ready().go(loadUrl);
	}
    /**
     * Static, so one listener is shared by every instance until it is replaced.
     */
    private static OnWebViewClientListener onWebViewClientListener;
    public interface OnWebViewClientListener {
		boolean shouldOverrideUrlLoading(String url, int courseId, long int_id);
	}

	public static void setOnWebViewClientListener(OnWebViewClientListener onWebViewClientListener) {
		NewAnswerQuestion.onWebViewClientListener = onWebViewClientListener;
	}
}
