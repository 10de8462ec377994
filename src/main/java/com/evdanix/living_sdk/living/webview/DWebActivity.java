/*
 * Shows a web page inside an activity, taking the URL from the intent extra DUIAWEBLOADURL and an
 * optional header title from DUIAWEBLOADNAME. onCreate inflates the layout and then runs initView,
 * setListener and initData in that order. The order matters because the listeners and the header
 * use views that initView binds. initView also configures the WebView and starts loading it. A
 * WebViewClient then throttles link clicks, fills in a missing title and, on a load error, swaps
 * the WebView for a no-network layout whose retry button reloads the stored url. The lifecycle
 * callbacks pass pause, resume and destroy on to the WebView.
 */
package com.evdanix.living_sdk.living.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import logging.LogUtil;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.LivingToast;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.living_sdk.living.dialog.ProgressDialog;

/**
 * 网页展示页面
 */
public class DWebActivity extends Activity implements OnClickListener{

	private static final String TAG = "DWebActivity";
	
	private String INTENT_DATA;
	
	private WebView webView;
	private TextView tv_left_text;
	private RelativeLayout nonetwork_layout;
	private TextView tv_title;
	private RelativeLayout rl_left;
	private ProgressDialog progressDialog;
	private Button againbutton;
	
	/**
	 * The URL loaded at start and reloaded by the retry button. It keeps the intent value and
	 * never changes when the user follows links inside the page.
	 */
	private String url="";
	/**
	 * Time in milliseconds of the last link click that shouldOverrideUrlLoading accepted. One
	 * value is shared by all links, and starting at 0 means the first click always passes the
	 * two-second check.
	 */
	private long clickTime = 0 ;// 记录上次点击的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duiaapp_webview);
		initView();
		setListener();
		initData();
	}

	private void setListener() {
		rl_left.setOnClickListener(this);
		againbutton.setOnClickListener(this);
	}

	private void initData() {
		// The title extra is optional. When it is null or empty the header stays blank, so
		// onPageFinished can later fill it from the page's own title.
		String name = getIntent().getStringExtra("DUIAWEBLOADNAME");
		if(!TextUtils.isEmpty(name)){
			tv_title.setText(name);
		}
		rl_left.setVisibility(View.VISIBLE);
		tv_left_text.setText("返回");
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.setVisibility(View.VISIBLE);
		tv_left_text = (TextView) findViewById(R.id.tv_left_text);
		nonetwork_layout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_left = (RelativeLayout) findViewById(R.id.rl_left);
		againbutton = (Button) findViewById(R.id.againbutton);
		// 配置webview
		
		initView_webview();
		
	}
	
	private void initView_webview() {
		url = "https://github.com/excilys/androidannotations/wiki/Extras";
		// The intent extra replaces the previous assignment. If the extra is absent, url is null
		// here, and that null is what loadUrl and the retry button receive.
		url = getIntent().getStringExtra("DUIAWEBLOADURL");
		webView.setWebChromeClient(new WebChromeClient());
		// 设置支持js
		webView.getSettings().setJavaScriptEnabled(true);
		// File access is turned off. On API 16 and above, pages loaded from file URLs are also
		// denied access to other file URLs and to any origin; the version check is needed because
		// those two setters only exist from that level.
		webView.getSettings().setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		
		// With a connection the normal cache rules apply. Offline, cached copies are used whatever
		// their age, and the network is tried only when nothing is cached.
		if(LivingUtils.hasNetWorkConection(this)){
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.loadUrl(url);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 两秒内只处理一次跳转
				long currentTime = System.currentTimeMillis();
				// Example: a click at t=1000 ms after one accepted at t=0 gives 1000 < 2000 and is
				// dropped, while a click at t=2500 passes and becomes the new clickTime. Returning
				// true in both cases stops the WebView from loading the link itself, so a dropped
				// click does nothing.
				if (currentTime - clickTime >= 2000) {
					clickTime = currentTime;
					webView.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtil.log("WebTeacherActivity-----onPageFinished");
				// The header is filled only when no intent title was set, using the document title
				// that the WebView reports.
				if(TextUtils.isEmpty(tv_title.getText())){
					tv_title.setText(webView.getTitle());
				}
				dismissProgressDialog();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.log("WebTeacherActivity-----onPageStarted");
				showProgressDialog_SSX(null);
				// The WebView is revealed only while the error layout is hidden, so loading the
				// placeholder page after an error keeps the view hidden. Retry hides that layout
				// first, which lets the next load show the view again.
				if (webView != null && nonetwork_layout.getVisibility() != View.VISIBLE) {
					webView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.log("WebTeacherActivity-----onReceivedError:" + description + "," + failingUrl);
				nonetwork_layout.setVisibility(View.VISIBLE);
				if (webView != null) {
					webView.setVisibility(View.GONE);
					// A local placeholder page replaces the failed content while the error layout
					// is on screen.
					webView.loadUrl("file:///android_asset/empty_html.html");
				}
			};
		});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the retry button and the left header area are registered
		// with this listener, in setListener.
		int id = v.getId();
		if (id == R.id.againbutton) {
			// Retry hides the error layout and reloads the starting url only when a connection
			// exists. Otherwise it shows a short toast and leaves the error view in place.
			if(LivingUtils.hasNetWorkConection(this)){
				nonetwork_layout.setVisibility(View.GONE);
				webView.loadUrl(url);
			}else{
				LivingToast.showToast(DWebActivity.this,
						this.getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			}

		} else if (id == R.id.rl_left) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
			hideSoftInputFromWindow(webView.getWindowToken(), 0);
			// Closes the page after the soft keyboard has been hidden through the WebView's window
			// token, the same way onBackPressed does.
			finish();
		} 
	}
	
	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Dismisses any dialog that is still showing before creating a new one with the
	 * ActionSheetDialogStyle2 theme, so the field holds at most one dialog. onPageStarted calls
	 * this on every page start.
	 */
	public void showProgressDialog_SSX(String msg) {
		OnKeyListener keyListener = new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_HOME:
					return true;
				default:
					break;

				}
				return false;
			}
		};

		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this, R.style.ActionSheetDialogStyle2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(webView!=null){
			webView.onResume();
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		// Forwards the pause so the WebView can suspend its work while the activity is in the
		// background; onResume reverses it.
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After destroy the field is nulled, and the null checks in the page callbacks and
		// lifecycle methods cover that state.
		if(webView!=null){
			webView.destroy();
			webView=null;
		}
	}

	/**
	 * Hides the keyboard before the default back handling finishes the activity. WebView history
	 * is not consulted, so back always leaves this page rather than returning to an earlier one.
	 */
	@Override
	public void onBackPressed() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
					hideSoftInputFromWindow(webView.getWindowToken(), 0);
		super.onBackPressed();
	}
}
