/*
 * Shows a plan-completed web page for the current user, under the fixed title '订单管理', with a back
 * button that finishes the activity. initViews sets the layout and title, and bindListeners wires
 * the back button. loadData installs a WebViewClient that logs each clicked link and keeps default
 * navigation, then loads the page with the user's id as a query parameter.
 */
package com.torvofen.app.activity.me;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.customview.KJSWebView;
import com.torvofen.app.util.LogUtils;

import rx.functions.Action1;

public class PlanCompleteActivty extends BaseActivity{
    TextView titleText;
    LinearLayout backButton;
    KJSWebView webView;
    @Override
    public void initViews() {
        setContentView(R.layout.activity_plan_complete);
        titleText.setText("订单管理");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("OrderActivty", "点击了" + url);
                // Returning the superclass result lets the WebView handle every navigation itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        LogUtils.debug("PlanCompleteActivty","http://h5.example/wap/dev/html/plan_completed.html?userId="+ UserManager.getInstance().getUserId());
        webView.loadUrl("http://h5.example/wap/dev/html/plan_completed.html?userId="+ UserManager.getInstance().getUserId());
    }

    @Override
    public void bindListeners() {
        //返回
        RxView.clicks(backButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closes only this activity, with no history walk inside the WebView.
                PlanCompleteActivty.this.finish();
            }
        });
    }
}
