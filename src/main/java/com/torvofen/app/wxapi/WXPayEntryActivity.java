/*
 * Receives WeChat Pay results: each incoming intent goes to IWXAPI.handleIntent, which calls
 * onResp here. A type-5 response becomes a PayWxResultEvent carrying WeChat's errCode, which is
 * posted on the default EventBus before the activity finishes.
 */
package com.torvofen.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.torvofen.app.bean.PayWxResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付入口
 */

public class WXPayEntryActivity extends WechatHandlerActivity  implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        setContentView(view);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when an existing instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response has nothing to report, so the activity just closes.
        if (baseResp == null) {
            finish();
            return;
        }

        // 5: pay response
        if (baseResp.getType() == 5) {
            PayWxResultEvent event = new PayWxResultEvent();
            event.setCode(baseResp.errCode);
            // A plain post reaches only subscribers registered at this moment; nothing is kept for
            // ones that register later.
            EventBus.getDefault().post(event);
            finish();
        }
    }
}
