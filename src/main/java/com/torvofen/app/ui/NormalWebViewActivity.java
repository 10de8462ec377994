/*
 * Shows a web page in an AgentWeb view placed inside contentLayout. The intent extras read in
 * initDataBeforeView set the start URL, title, share options and the extra text entry. The web
 * view client keeps http and https navigation inside the view, hands other schemes to an external
 * activity when one resolves, and cancels pages with SSL errors. Titles reported by the page
 * replace the title bar text and seed the share title. Share clicks open a dialog with the two
 * WeChat targets built by shareContent, and lifecycle callbacks pause, resume and destroy the
 * AgentWeb.
 */
package com.torvofen.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.ShareSdkUtil;
import com.evdanix.library.share.selfshare.SelfPlatformConstants;
import com.evdanix.library.share.selfshare.SelfShareBuilder;
import com.evdanix.library.share.selfshare.SelfShareContentCustomizeCallback;
import com.evdanix.library.share.selfshare.SelfShareItem;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.ViewHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.torvofen.app.R;

import java.util.ArrayList;
import java.util.List;

import callback.ClickCallback;

import utils.AppMarketUtils;
import picurl.PicUrlUtils;

import uistatus.UiStatusController;

public class NormalWebViewActivity extends DActivity implements ClickCallback {
    private UiStatusController statusHelper;
    private String url;
    private String pageTitle;
    /**
     * The start URL from the intent. url follows later navigation, but this value stays fixed and
     * is the link that gets shared.
     */
    private String originalUrl;
    private String shareTitle;
    private boolean shareEnabled;
    private boolean showZxEntry;
    private int shareType;
    private String shareImageUrl;
    private RelativeLayout backLayout;
    private TextView rightTitleView;
    private ImageView shareIcon;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private TextView zxTextView;
    private AgentWeb agentWeb;

    private void onShareClicked() {
        // A share title that fails isValid is replaced by whatever the title bar shows at click
        // time.
        if (!AppMarketUtils.isValid(shareTitle)) {
            shareTitle = titleView.getText().toString();
        }
        shareContent(this, shareTitle, shareImageUrl, originalUrl, shareType, this);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The document title is read once loading ends; an invalid title leaves the current
            // title bar text unchanged.
            String title = view.getTitle();
            if (AppMarketUtils.isValid(title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load instead of proceeding past the certificate error.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Returning true means the WebView never loads the request itself; every load goes
            // through the String overload below.
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String url = request.getUrl().toString();
            if (!AppMarketUtils.isValid(url)) {
                return true;
            }
            // The overload's result is ignored, so this path always reports the URL as handled.
            shouldOverrideUrlLoading(webView, url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!AppMarketUtils.isValid(url)) {
                return true;
            }
            // Writes the field, not the shadowing parameter, so onKeyDown later checks the most
            // recent URL.
            NormalWebViewActivity.this.url = url;
            pageTitle = webView.getTitle();
            try {
                // A non-http(s) link, such as a tel: link, becomes an ACTION_VIEW intent; if
                // nothing resolves it, the page is left as is and nothing loads.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (AppMarketUtils.isIntentResolvable(intent)) {
                        startActivity(intent);
                        // After handing the link off, the screen closes unless the URL contains
                        // "&Qidian".
                        if (!url.contains("&Qidian")) {
                            finish();
                        }
                        return true;
                    }
                    return true;
                }
            } catch (Exception e) {
                // If parsing or starting the activity throws, returning false lets the WebView try
                // the URL itself.
                return false;
            }
            // http and https links are loaded in the same view.
            webView.loadUrl(NormalWebViewActivity.this.url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The superclass receives pageTitle, the title captured at the last navigation, rather
            // than the newly reported title.
            super.onReceivedTitle(webView, pageTitle);
            // A valid reported title is shown and becomes the share title only when none came from
            // the intent; otherwise the title bar falls back to pageTitle.
            if (AppMarketUtils.isValid(title)) {
                titleView.setText(title);
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = title;
                }
            } else {
                titleView.setText(pageTitle);
            }
        }
    };

    @Override
    public void showLoading() {
        statusHelper.showStatus(UiStatusController.STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        statusHelper.showStatus(UiStatusController.STATE_CONTENT);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        rightTitleView = (TextView) FBIA(R.id.tv_title_right);
        zxTextView = (TextView) FBIA(R.id.tv_jpush_zx);
        shareIcon = (ImageView) FBIA(R.id.iv_title_share);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_normal_webview;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        // originalUrl and shareTitle start as copies of the intent values; only shareTitle can
        // change later.
        originalUrl = url;
        shareTitle = pageTitle;
        shareEnabled = getIntent().getBooleanExtra("isShare", false);
        // -1 when the caller supplies no "ShareType"; the value is passed through to shareContent
        // unchanged.
        shareType = getIntent().getIntExtra("ShareType", -1);
        showZxEntry = getIntent().getBooleanExtra("isShowZX", false);
        getIntent().getIntExtra("activityId", 0);
        getIntent().getStringExtra("urlType");
        getIntent().getBooleanExtra("goMain", true);
        // The picture URL is normalised through PicUrlUtils here, and shareContent passes it
        // through getPicUrl again.
        shareImageUrl = PicUrlUtils.getPicUrl(getIntent().getStringExtra("sharePicUrl"));
        // finish only requests closing, so the rest of this method's caller still runs with the
        // invalid url.
        if (!AppMarketUtils.isValid(url)) {
            finish();
        }
    }

    @Override
    public void initListener() {
        ViewHelper.setClick(backLayout, this);
        ViewHelper.setClick(rightTitleView, this);
        ViewHelper.setClick(shareIcon, this);
        ViewHelper.setClick(zxTextView, this);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // initWebView clears contentLayout and adds the web view first; the status controller
        // attaches to the same layout afterwards.
        initWebView();
        statusHelper = UiStatusController.create();
        statusHelper.attachTo(contentLayout);
        statusHelper.setState(6);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Removes any views already in the layout, so the AgentWeb view is added to an empty
        // parent.
        contentLayout.removeAllViews();
        // go(url) starts loading the intent's URL, and a main-frame load failure shows
        // view_webview_nonet_layout instead of the page.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getColor(R.color.kjs_main))
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.view_webview_nonet_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        // Wide viewport plus overview mode lay pages out at their declared viewport width and zoom
        // out to fit the screen.
        agentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        agentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);

        // Any download link is refused: a toast is shown and the screen closes.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastUtils.showToast("暂不支持展示");
                finish();
            }
        });

        // rightTitleView stays GONE in both branches, so the share action is shown only through
        // shareIcon.
        if (shareEnabled) {
            shareIcon.setVisibility(View.VISIBLE);
            rightTitleView.setVisibility(View.GONE);
            rightTitleView.setText("分享");
        } else {
            rightTitleView.setVisibility(View.GONE);
        }
        if (showZxEntry) {
            zxTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // zxTextView also routes here, but its id matches neither branch, so its click does
        // nothing in this method.
        if (id == R.id.rl_back) { //返回
            finish();
        } else if (id == R.id.tv_title_right || id == R.id.iv_title_share) { //分享
            onShareClicked();
        }
    }

    @Override
    protected void onDestroy() {
        // agentWeb is null until initWebView has run, so each lifecycle forwarder checks it first.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the current URL is a non-http(s) link without "&Qidian", any key closes the screen.
        // Otherwise AgentWeb sees the key first, for example to go back in web history, and
        // consumes it if it handled it.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains("&Qidian")) {
            finish();
        } else if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    /**
     * Static so other screens can open the same dialog; it always offers exactly two targets,
     * WeChat friends and WeChat Moments, with the app name as the title.
     */
    public static void shareContent(Context mContext, String text, String imgurl, String targeturl, int target, ClickCallback clickCallback) {

        List<SelfShareItem> selfShareItems = new ArrayList<>();
        selfShareItems.add(new SelfShareItem("微信好友", SelfPlatformConstants.SELFPLATFORM_WX_ICON, Wechat.NAME, mContext.getDrawable(R.drawable.kjs_share_icon_weixin)));
        selfShareItems.add(new SelfShareItem("朋友圈", SelfPlatformConstants.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, mContext.getDrawable(R.drawable.kjs_share_icon_moments)));

        SelfShareBuilder builder = new SelfShareBuilder()
                .withContentText(text)
                .withTitle(mContext.getString(R.string.app_name))
                .withShareUrl(targeturl)
                .withSharePlatforms(selfShareItems)
                .withLauncherResId(R.mipmap.kjs_ic_launcher_share)
                .withShareContentCustomizeCallback(new SelfShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams) {
                        // Only for Moments are the title and text both replaced by text, so that
                        // target shows the page text instead of the app name.
                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                            shareParams.setTitle(text);
                            shareParams.setText(text);
                        }
                    }
                });
        // An image is attached only when imgurl passes isValid; otherwise the builder has no image
        // URL.
        if (AppMarketUtils.isValid(imgurl)) {
            builder.withImgUrl(PicUrlUtils.getPicUrl(imgurl));

        }
        ShareSdkUtil.showShareDialog(mContext, builder);
    }

}
