/*
 * Shows the teacher question-and-answer web page for the logged-in user in a KJSWebView, and swaps
 * in the error text when the page fails to load. Both view fields are filled in by
 * TecherQAFragment_. initData installs the WebViewClient before calling loadUrl, so an error
 * during that first load reaches onReceivedError.
 */
package com.torvofen.app.fragment.me;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.customview.KJSWebView;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;

/**
 * 功能：老师答疑web页面
 */
public class TecherQAFragment extends BaseFragment {

    KJSWebView webView;

    TextView errorView;

    /**
     * Built once when the class is initialised. It ends in "?", so appending "userId=" plus the id
     * forms the query; for example, id 42 gives ...question_list.html?userId=42.
     */
    public static final String QUESTION_LIST_URL = ApiConfig.getBaseUrl()+"question_list.html?";

    @Override
    protected void initData() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.info("TecherQAFragment", "点击了"+url);
                // The default result lets the WebView load the clicked link itself; this override
                // only logs it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        LogUtils.debug("teachqa",QUESTION_LIST_URL + "userId=" + UserManager.getInstance().getUserId());
        webView.loadUrl(QUESTION_LIST_URL + "userId=" + UserManager.getInstance().getUserId());
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
