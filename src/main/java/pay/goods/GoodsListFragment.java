/*
 * Shows a goods list as a web page inside a fragment. onCreateView inflates the layout and caches
 * the header views. When the arguments carry a non-zero skuId, it builds the page through loadPage
 * and then applies night or day colours with setNightMode. loadPage creates the AgentWeb instance
 * and registers GoodsJsBridge so the page can ask for goods details. The agentWeb field is shared
 * by every later method; while it is null, lifecycle forwarding and night-mode switching do
 * nothing.
 */
package pay.goods;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import pay.clientZfb.R;
import pay.freelogin.WapLoginFree;

import app.pay.WapNavigator;

public class GoodsListFragment extends Fragment {


    /**
     * Null until loadPage runs; every method that uses it checks for null first.
     */
    AgentWeb agentWeb;

    RelativeLayout topLayout;
    TextView titleView;
    View topLine;
    /**
     * Made visible before loading in night mode, and hidden again after each page finishes
     * loading.
     */
    View contentView;


    public GoodsListFragment() {
    }

    /**
     * Needs both the views cached in onCreateView and a created agentWeb; if either is missing it
     * returns without changing anything. It recolours the native header and also tells the loaded
     * page to switch through Hybrid.dayNightChange.
     */
    public void setNightMode(boolean openNightMode) {
        if (topLayout == null || titleView == null)
            return;

        if (agentWeb == null)
            return;

        if (openNightMode) {
            topLayout.setBackgroundColor(Color.parseColor("#000000"));
            titleView.setTextColor(Color.parseColor("#ffffff"));
            topLine.setBackgroundColor (Color.parseColor("#1F1E1E"));
            agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.dayNightChange(0)");
        }else {
            topLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            titleView.setTextColor(Color.parseColor("#333333"));
            topLine.setBackgroundColor (Color.parseColor("#dcdcdc"));
            agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.dayNightChange(1)");
        }
    }

    /**
     * Builds the URL from the user values and a WapLoginFree carrying the sku, so skuId 123
     * becomes sku "123"; nightMode here is the page's own flag, already inverted by the caller.
     */
    public void loadPage(RelativeLayout rl_content,int skuId,int userId,String psw,String phone, String sMin ,int nightMode) {

        WapLoginFree free = new WapLoginFree();
        free.setSku(""+skuId);
        free.setHalfScreen("1");
        free.setXn_key("2");
        free.setDayNightChange(nightMode);

        String url = WapNavigator.buildUrl(userId,psw,phone,sMin,"1",free);

        // Clearing the container first keeps a repeated call from stacking a second web view on
        // top of the first.
        rl_content.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(rl_content, params)
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The overlay is hidden 50 ms after each load finishes; in day mode it is
                        // already gone, so this only changes what is shown in night mode.
                        contentView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                contentView.setVisibility(View.GONE);
                            }
                        },50);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any SSL certificate error cancels the load instead of proceeding.
                        handler.cancel();
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        // Registered after the load has been started; page scripts reach the bridge under the name
        // supportJs.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new GoodsJsBridge(this.getActivity()));
        
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pm_fragment_goods_list, container, false);


        RelativeLayout rl_content = view.findViewById(R.id.rl_content);
        topLayout = view.findViewById(R.id.rl_top);
        titleView = view.findViewById(R.id.tv_title);
        topLine = view.findViewById(R.id.view_top_line);
        contentView = view.findViewById(R.id.view_content);

        // The back control does not remove the fragment itself; it sends a close broadcast limited
        // to this app's package, and the receiver of that action does the closing.
        RelativeLayout backView = view.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setPackage(getActivity().getPackageName());
                intent.setAction(getActivity().getPackageName() + ".payment.closeFragment");
                getActivity().sendBroadcast(intent);
            }
        });

        // With no arguments, or with a skuId of 0 (also the default when the key is absent), the
        // view is returned with nothing loaded and agentWeb stays null.
        Bundle bundle = getArguments();
        if (bundle != null ) {
            int skuId = bundle.getInt("skuId",0);
            if (skuId == 0) {
                return view;
            }
            int userId = bundle.getInt("userId");
            String psw = bundle.getString("psw");
            // The value stored under "token" is passed on as the phone parameter, and "deviceId"
            // as sMin.
            String phone = bundle.getString("token");
            String sMin = bundle.getString("deviceId");
            boolean openNightMode = bundle.getBoolean("openNightMode",false);
            int nightMode = 0;
            if (openNightMode){
                nightMode = 1;
            }
            // The back control stays visible unless isShowClose is explicitly false.
            if (!bundle.getBoolean("isShowClose",true)){
                backView.setVisibility(View.GONE);
            }
            if (nightMode == 1) {
                contentView.setVisibility(View.VISIBLE);
            }else {
                contentView.setVisibility(View.GONE);
            }
            // the page takes the inverted flag: 0 for night, 1 for day
            loadPage(rl_content, skuId, userId, psw, phone, sMin,nightMode == 1 ? 0 : 1);

            // Runs after loadPage so that agentWeb exists and the null checks in setNightMode
            // pass.
            setNightMode(nightMode == 1);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each lifecycle call is forwarded to the web view before the fragment's own handling.
        if (agentWeb!=null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (agentWeb!=null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb!=null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
            if (agentWeb!=null) {
                // Each time the fragment becomes visible to the user, the web view is scrolled
                // down by one pixel.
                agentWeb.getWebCreator().getWebView().scrollBy(0, 1);
            }
        }
    }
}
