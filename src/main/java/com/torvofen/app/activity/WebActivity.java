/*
 * Shows a web page in a KJSWebView under a title bar, with an optional share button. Intent extras
 * read in bindListeners supply the start URL, title, back behaviour, share flag and share image.
 * The view fields are assigned by WebActivity_ in onViewChanged, which must run before
 * bindListeners and loadData. loadData installs a WebViewClient that shows a loading dialog,
 * tracks the current URL and mirrors the page title, and then loads the start URL.
 */
package com.torvofen.app.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.customview.KJSWebView;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.ShareHelper;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    TextView titleBar;

    ImageView shareButton;

    LinearLayout actionBarBack;

    KJSWebView webView;

    RelativeLayout noNetLayout;
    private boolean showShare = false;
    /**
     * Image used for shares. If the extra is missing or empty, a fixed default image URL is used
     * instead.
     */
    public String sharePicUrl;
    private String title = "";
    private String currentUrl = "";

    /**
     * 0, or any value other than 1, makes back close the screen. 1 makes back first step back
     * through the web history.
     */
    private int backMode = 0;

    /**
     * titleText and backLayout point to the same views as titleBar and actionBarBack; WebActivity_
     * sets both pairs.
     */
    TextView titleText;
    LinearLayout backLayout;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_web_show);
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads all Intent extras here. The share click listener is set only when show_share is true,
     * so otherwise the share icon does nothing.
     */
    @Override
    public void bindListeners() {
        title = getIntent().getStringExtra("title");
        currentUrl = getIntent().getStringExtra("url");
        backMode = getIntent().getIntExtra("back_mode", 0);
        showShare = getIntent().getBooleanExtra("show_share", false);
        sharePicUrl = getIntent().getStringExtra("share_pic_url");
        if (TextUtils.isEmpty(sharePicUrl)) {
            sharePicUrl = "http://static.example/image/ic_launcher.png";
        }

        titleText.setText(title);

        if (showShare) {
            shareButton.setImageResource(R.mipmap.fx);
            shareButton.setOnClickListener(this);
        }
    }

    @Override
    public void loadData() {
        backLayout.setOnClickListener(this);

        // Each navigation updates currentUrl, so retry and share use the page now loading, not the
        // start URL. The title is set again when the page finishes because it may not be known yet
        // when loading starts. "网页" (web page) is the fallback title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("加载中...");
                currentUrl = url;
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                } else {
                    titleText.setText("网页");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                } else {
                    titleText.setText("网页");
                }
            }
        });

        loadUrl(currentUrl);
    }

    /**
     * The no-network overlay reflects connectivity only at the moment of the call. Loading is
     * still attempted when offline, and a null or empty URL is skipped.
     */
    public void loadUrl(String url) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Click handler for the no-network overlay, wired in WebActivity_. It reloads currentUrl, the
     * page that last started loading.
     */
    void retry(View v) {
        loadUrl(currentUrl);
    }

    @Override
    public void onBackPressed() {
        switch (backMode) {
            case 0:
                // 默认情况
                super.onBackPressed();
                break;
            case 1:
                // 判断是否需要返回上一个webview
                goBackOrFinish();
                break;
            default:
                super.onBackPressed();
                break;
        }

    }

    /**
     * Steps back in web history when possible, otherwise closes. The null check covers calls after
     * onDestroy has cleared webView.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The title-bar back button follows the same backMode rules as onBackPressed. The share icon
     * sends the title shown now, the current URL and sharePicUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                switch (backMode) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        goBackOrFinish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case R.id.iv_bar_right:
                // 分享
                LogUtils.put("sharePicUrl", sharePicUrl);
                ShareHelper.share(this, titleText.getText().toString(), currentUrl, currentUrl, sharePicUrl);
                break;
        }
    }

    /**
     * Detaches the web view from its parent, loads a blank page and destroys it. Nulling the field
     * afterwards makes goBackOrFinish's null check skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }
}
