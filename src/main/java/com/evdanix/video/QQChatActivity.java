/*
 * Shows a chat link from the launch intent in a WebView, with a back button and a retry panel for
 * failed loads. The base activity's hooks share state through fields. setContentLayout must run
 * before initView binds the views, and initView and initResources must run before initListener and
 * initOpration, which read those views, mContext and url. Pause and resume are passed on to the
 * WebView and to Umeng page tracking.
 */
package com.evdanix.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 在 WebView 中打开 QQ 聊天链接
 */
public class QQChatActivity extends BaseActivity{

	private TextView bar_title;
	private LinearLayout action_bar_back;
	private WebView web_qqchat;
	private String url;
	private Button againbutton;
	private RelativeLayout nonetworkLayout;
	private TextView tv_bar_right;
	private ImageView iv_bar_right;
	private RelativeLayout rl_right;
	private Context mContext;


	@Override
	public void initListener() {

		action_bar_back.setOnClickListener(this);
		againbutton.setOnClickListener(this);
		// This replaces the listener set on the line above. A retry click now hides the panel and
		// reloads url when a connection exists, and otherwise shows the no-network toast.
		againbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SSXUtils.hasNetWorkConection(mContext)){
					nonetworkLayout.setVisibility(View.GONE);
					web_qqchat.loadUrl(url);
				}else{
					MyToast.showToast(mContext, getResources().getString(R.string.ssx_no_net), 0);
				}
			}
		});
	}

	@Override
	public void initOpration() {
		web_qqchat.setWebChromeClient(new WebChromeClient());
		QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat).setJavaScriptEnabled(true);
		// The proxy ignores the true argument, so file access ends up false while JavaScript stays
		// enabled.
		QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_setAllowFileAccessProxy(QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat),true);
		QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat).setDefaultTextEncodingName("UTF-8");
		QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat).setRenderPriority(WebSettings.RenderPriority.HIGH); 

		// Online, the WebView uses normal HTTP caching. Offline, it serves cached copies even when
		// they are stale, and goes to the network only for pages it has no copy of.
		if(SSXUtils.hasNetWorkConection(mContext))
			QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat).setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			QQChatActivity$_lancet.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(web_qqchat).setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		
		web_qqchat.loadUrl(url);
		
		web_qqchat.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loaded page's title becomes the bar title. This also runs for the blank
				// placeholder page, and that run closes the dialog opened by the failed load.
				bar_title.setText(web_qqchat.getTitle());
				dismissProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The placeholder page loaded on error must not open the progress dialog or make
				// the WebView visible again, or the WebView would cover the retry panel.
				if ("file:///android_asset/empty_html.html".equals(url))
					return;
				showProgressDialog_SSX(null);
				web_qqchat.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
					// Swaps the WebView for the retry panel and replaces the failed page with the
					// blank asset page, which onPageStarted recognises and skips.
					nonetworkLayout.setVisibility(View.VISIBLE);
					web_qqchat.setVisibility(View.GONE);
					web_qqchat.loadUrl("file:///android_asset/empty_html.html");
			}
			
		});
		
	}
	@Override
	public void initResources() {
		mContext = QQChatActivity.this;
		// getStringExtra returns null when the launching intent has no qqUrl extra.
		url = getIntent().getStringExtra("qqUrl");
	}
	@Override
	public void initView() {
		web_qqchat=(WebView)findViewById(R.id.web_qqchat);
		iv_bar_right=(ImageView)findViewById(R.id.iv_bar_right);
		bar_title=(TextView) findViewById(R.id.bar_title);
		tv_bar_right=(TextView)findViewById(R.id.tv_bar_right);
		action_bar_back=(LinearLayout) findViewById(R.id.action_bar_back);
		rl_right=(RelativeLayout)findViewById(R.id.rl_right);
		tv_bar_right.setVisibility(View.GONE);
		againbutton=(Button)findViewById(R.id.againbutton);
		nonetworkLayout=(RelativeLayout)findViewById(R.id.nonetwork_layout);
		rl_right.setVisibility(View.GONE);
	}
	@Override
	public void setContentLayout() {
		setContentView(R.layout.video_activity_qqchat);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.action_bar_back){
			finish();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases the WebView's resources after the base teardown, then drops the reference to
		// the destroyed view.
		web_qqchat.destroy();
		web_qqchat=null;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Closes the page span that onResume opens, so the two calls must use the same page name.
        MobclickAgent.onPageEnd("WebTeacherActivity");
        MobclickAgent.onPause(this);
        web_qqchat.onPause(); 
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_qqchat.onResume();
        MobclickAgent.onPageStart("WebTeacherActivity"); 
        MobclickAgent.onResume(this);
    }   
}
