/*
 * Loads a mobile third-party login page in a WebView and watches its navigation for a returned
 * key. The "hj" intent extra selects which of two sign-in hosts is loaded and matched. When a
 * requested URL on that host carries an "=", the text after it is passed to
 * ThirdLoginLauncher.launch with code 200 and the navigation is stopped. Going back, through the
 * layout's back area or the system key, reports code 400 with no key.
 */
package com.evdanix.duia_login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WapThirdLoginWebView extends Activity {
	
	WebView  webView;
	
	int  loginType;
	
	RelativeLayout  backLayout;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}


	void initViews(){
		setContentView(R.layout.webview_wapthirdlogin);
		webView = (WebView) findViewById(R.id.webview_wap_dlogin);
		backLayout = (RelativeLayout) findViewById(R.id.dlogin_back);
		// A missing extra falls back to LoginConfig.DEFAULT_LOGIN_TYPE; any value other than
		// SO_LOGIN_TYPE takes the else branches both here and in shouldOverrideUrlLoading.
		loginType = getIntent().getIntExtra("hj",LoginConfig.DEFAULT_LOGIN_TYPE);
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		// JavaScript and DOM storage are turned on so the login page's scripts can run and keep
		// state.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ThirdLoginLauncher.launch(
						WapThirdLoginWebView.this,
						400,
						WapThirdLoginWebView.this, 
						null);
			}
		});
		
		// The host loaded here must match the host that shouldOverrideUrlLoading checks for the
		// same loginType, or no key is ever picked up.
		if(loginType == LoginConfig.SO_LOGIN_TYPE){
			webView.loadUrl("https://sso-so.login.example/third/wapLogin/appType=2");
		}else{
			webView.loadUrl("https://sso.login.example/third/wapLogin/appType=2");
		}
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(loginType == LoginConfig.SO_LOGIN_TYPE){
					String primaryKey = loginKey(url, "sso-so.login.example");
					// An empty result is the no-key signal from loginKey, so the page keeps
					// loading normally.
					if(primaryKey.length() >0){
						ThirdLoginLauncher.launch(
								WapThirdLoginWebView.this,
								200,
								WapThirdLoginWebView.this, 
								primaryKey);
						return true;
					}
					
				}else{
					String primaryKey = loginKey(url, "sso.login.example");
					if(primaryKey.length() >0){
						ThirdLoginLauncher.launch(
								WapThirdLoginWebView.this,
								200,
								WapThirdLoginWebView.this, 
								primaryKey);
						return true;
					}
				}
				// URLs that are not on the expected host, or that carry no "=", go to default
				// handling and the WebView loads them itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}
		});
	}
	
	
	/**
	 * Returns the text after the first "=" anywhere in the URL, or an empty string when there is
	 * no "=" or the parsed host is not exactly host. For example, "?k=abc" on the matching host
	 * gives "abc", and "?a=1&b=2" gives "1&b=2", because only the first "=" is used.
	 */
	private static String loginKey(String url, String host) {
		int eq = url.indexOf("=");
		if (eq < 0 || !host.equals(Uri.parse(url).getHost())) {
			return "";
		}
		return url.substring(eq + 1);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ThirdLoginLauncher.launch(
				WapThirdLoginWebView.this,
				400,
				WapThirdLoginWebView.this, 
				null);
	}
	
}
