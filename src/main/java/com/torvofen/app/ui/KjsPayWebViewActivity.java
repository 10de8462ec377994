package com.torvofen.app.ui;

import com.torvofen.app.helper.AppStartHelper;

import session.UserSession;

/**
 * The VIP centre: the web page vip_open.html of the app's web host, shown like any other page of
 * NormalWebViewActivity. Callers start it without extras; a signed-in user's id goes with the page
 * (the page also gets the login's d_t cookie, which LoginHelper syncs for this host).
 */
public class KjsPayWebViewActivity extends NormalWebViewActivity {

    @Override
    public void initDataBeforeView() {
        String url = AppStartHelper.INSTANCE.getWebBaseUrl() + "/vip_open.html";
        if (UserSession.isLogin()) {
            url += "?userId=" + UserSession.getUserId() + "&client=1";
        } else {
            url += "?client=1";
        }
        getIntent().putExtra("url", url);
        getIntent().putExtra("title", "会员中心");
        getIntent().putExtra("goMain", false);
        super.initDataBeforeView();
    }
}
