/*
 * Shows the URL from the launching intent in an AgentWeb view, with a title bar that follows the
 * page title and a PayJsBridge exposed to the page. Its WebViewClient intercepts navigations:
 * non-http schemes go to an installed app, a URL-encoded JSON object inside a URL becomes a Bundle
 * for the PayCreater callback, and any other URL is loaded in place. mUrl is shared state: it
 * starts as the intent's URL, is replaced by each intercepted http(s) URL, and decides whether
 * back steps through history or closes. AgentWeb's lifecycle is forwarded from onPause, onResume
 * and onDestroy.
 */
package pay.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import app.pay.StrUtils;
import pay.events.PayJsBridge;

public class NormalWebActivity extends BasePayActivity implements View.OnClickListener {

    private TextView mTitleView;
    private RelativeLayout mContentView;

    private AgentWeb mAgentWeb;
    private String mUrl;
    private String mUrlType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViews looks up the title and container.
        setContentView(R.layout.pm_activity_normal_webview);

        mUrl = getIntent().getStringExtra("url");
        mUrlType = getIntent().getStringExtra("urlType");
        findViews();
        initView();
    }

    private void initView() {
        // The container is cleared so AgentWeb's view, attached with MATCH_PARENT in both
        // directions, is its only child.
        mContentView.removeAllViews();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContentView, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        mTitleView.setText(title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(mUrl);
        // Pages reach PayJsBridge through the JavaScript name supportJs.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new PayJsBridge(NormalWebActivity.this));
    }

    private void findViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mContentView = (RelativeLayout) findViewById(R.id.rl_content);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY; checking first
     * keeps startActivity from failing with no handler.
     */
    public boolean isInstall(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and nothing loads.
            if (!StrUtils.isNotEmpty(url)) {
                return true;
            }
            try {
                // Non-web schemes are handed to an installed app, if any
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // For example tel:123. With no handler the method still returns true, so the
                    // page stays; with one, this activity closes after the launch.
                    Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (isInstall(dialIntent)) {
                        startActivity(dialIntent);
                        finish();
                    }
                    return true;
                }
            } catch (Exception e) {
                // If parsing or launching throws, returning false lets the WebView try the URL
                // itself.
                return false;
            }
            mUrl = url;
            Pattern pattern = null;
            Matcher matcher = null;
            try {
                // The whole URL is decoded so an encoded object shows its braces: e.g.
                // ...?d=%7B%22status%22%3A%221%22%7D becomes ...?d={"status":"1"}. If decoding
                // throws, matcher stays null and the URL loads normally.
                String newUrl = URLDecoder.decode(mUrl.replaceAll("%20", "\\+").replaceAll(":", "%3A").replaceAll("/", "%2F"), "utf-8");
                // Greedy match from the first '{' to the last '}', so nested objects are captured
                // whole.
                String regex = "\\{.*\\}";
                pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(newUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A JSON object embedded in the URL carries the command for the host app
            if (matcher != null && matcher.find()) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(matcher.group());
                } catch (Exception e) {
                    // Brace text that is not valid JSON is treated as an ordinary page.
                    view.loadUrl(url);
                    return true;
                }
                jsonObject.getString("orderId");
                String comId = jsonObject.getString("comId");
                String status = jsonObject.getString("status");
                String classId = jsonObject.getString("classId");
                String bdUrl = jsonObject.getString("bdUrl");
                String haimiUrl = jsonObject.getString("haimiUrl");
                String serviceKey = jsonObject.getString("serviceKey");
                // Keys are tried in order comId, status, classId, bdUrl, haimiUrl, serviceKey;
                // only the first non-empty one acts. E.g. {"status":"1","classId":"7"} calls
                // operate and ignores classId. With a null callback or none of the keys, the URL
                // is neither loaded nor handled.
                CallBack callBack = PayCreater.getInstance().callBack;
                if (StrUtils.isNotEmpty(comId) && callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "scheme");
                    bundle.putString("taskdata", "commodity");
                    bundle.putString("commodityid", comId);
                    callBack.login(bundle);
                    finish();
                } else if (StrUtils.isNotEmpty(status) && callBack != null) {
                    Bundle bundle = new Bundle();
                    // The intent's urlType is sent back together with the status.
                    bundle.putString("urlType", mUrlType);
                    bundle.putString("status", status);
                    callBack.operate(bundle);
                    finish();
                } else if (StrUtils.isNotEmpty(classId) && callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", classId);
                    callBack.jumpToClass(bundle);
                    finish();
                } else if (StrUtils.isNotEmpty(bdUrl) && callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bdUrl", bdUrl);
                    // The bdUrl and haimiUrl branches leave this activity open; the other four
                    // close it.
                    callBack.jumpToBaiduPay(bundle);
                } else if (StrUtils.isNotEmpty(haimiUrl) && callBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("haimiUrl", haimiUrl);
                    callBack.jumpHaimiPay(bundle);
                } else if(StrUtils.isNotEmpty(serviceKey) && callBack != null) {
                    Bundle bundle = new Bundle();
                    // The whole object is passed on serialized, not just serviceKey.
                    bundle.putString("jsonObject", jsonObject.toJSONString());
                    callBack.jumpToZhichi(bundle);
                    finish();
                }
            } else {
                view.loadUrl(url);
            }
            // True for every http(s) URL because loading is done here through loadUrl, or not at
            // all.
            return true;
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (!StrUtils.isNotEmpty(url)) {
                    return true;
                }

                // The delegate's result is ignored; true is returned so the WebView never loads
                // the request on its own.
                shouldOverrideUrlLoading(view, url);
            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            String title = view.getTitle();
            // Empty titles are skipped so a title set in onReceivedTitle is not blanked.
            if (StrUtils.isNotEmpty(title)) mTitleView.setText(title);
        }

    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Checks the last intercepted URL: that host closes at once instead of stepping back.
            if (mUrl.contains("co.baifubao.com")) {
                finish();
            } else if (mUrl.startsWith("http://") ||
                    mUrl.startsWith("https://")) {
                // back() is false when there is no history left, and then the activity closes.
                if (!mAgentWeb.back()) finish();
            } else finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no URL, or for keys other than back, default handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || mUrl == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (mUrl.contains("co.baifubao.com")) {
            finish();
        } else if (mUrl.startsWith("http://") ||
                mUrl.startsWith("https://")) {
            // True means AgentWeb handled the key, usually by stepping back, so it is consumed;
            // otherwise the default back handling below closes the activity.
            if (mAgentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        } else {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Each AgentWeb lifecycle call is made before the matching super call.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

}
