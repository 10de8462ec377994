/*
 * Web screen without a title bar. It loads the Intent's URL in a KJSWebView and offers a close
 * icon and a share icon. Extras are read in bindListeners, and loadData loads the page using view
 * fields that WebActivityNoTitle_ assigns in onViewChanged. The WebViewClient shows a loading
 * dialog per page and keeps currentUrl at the last page started, so retry reloads that page.
 * backMode 1 makes back step through web history before closing.
 */
package com.torvofen.app.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.customview.KJSWebView;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.ShareHelper;

public class WebActivityNoTitle extends BaseActivity implements View.OnClickListener {

    ImageView shareButton;

    ImageView closeButton;

    KJSWebView webView;

    RelativeLayout noNetLayout;

    private String title = "";
    private String currentUrl = "";

    /**
     * 0, or any value other than 1, makes back close the screen. 1 makes back first step back
     * through the web history.
     */
    private int backMode = 0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_web_show_no_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        title = getIntent().getStringExtra("title");
        currentUrl = getIntent().getStringExtra("url");
        backMode = getIntent().getIntExtra("back_mode", 0);

    }

    @Override
    public void loadData() {
        // Installed before loadUrl, so the very first page load already shows the loading dialog
        // and updates currentUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("加载中...");
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }
        });

        loadUrl(currentUrl);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }


    /**
     * The overlay shows connectivity only at call time. Loading is still attempted when offline,
     * and a null or empty URL is skipped.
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
     * Click handler for the no-network overlay, wired in WebActivityNoTitle_; reloads the last
     * page that started loading.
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
     * onDestroy.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The close icon always finishes, whatever backMode is. The share icon shares an app link
     * built from this package name with the app name and share text, not the page being shown.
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
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_share:
                // 分享
                String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName();
                ShareHelper.share(this, getString(R.string.app_name), getString(R.string.share_text1), shareUrl, "http://static.example/image/ic_launcher.png");
                break;
        }
    }

    /**
     * Detaches the view from its parent, loads a blank page and destroys it. Nulling the field
     * afterwards makes goBackOrFinish skip it.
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
