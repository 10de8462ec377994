/*
 * Receives callbacks that return from WeChat through the Open SDK. onCreate and onNewIntent pass
 * each incoming intent to IWXAPI.handleIntent, which calls onReq or onResp on this activity. onReq
 * opens an in-app scheme for type-4 requests. onResp hands mini-program return data to
 * MiniProgramHelper, or turns a one-time subscription result into a sticky WxSubscribeEvent, and
 * then finishes the activity.
 */
package com.torvofen.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.MiniProgramHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import subscribe.WxSubscribeEvent;

/**
 * 微信入口
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private String logTag = getClass().getSimpleName();
    private IWXAPI wxApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view gives the activity a content view without showing any UI; the activity
        // only exists to receive the callback.
        View view = new View(this);
        setContentView(view);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when an existing instance is reused.
        setIntent(intent);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(logTag, "onReq:" + baseReq);
        if (baseReq.getType() == 4) {
            //微信请求
            SchemeHelper.startScheme(61593, null);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(logTag, "onResp:" + baseResp);
        // Every response that is null or not type 18 ends here; a type-19 mini-program launch
        // result first has its extMsg passed on.
        if (baseResp == null || baseResp.getType() != 18) {
            if (baseResp != null && baseResp.getType() == 19) {
                //小程序回调
                String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;//自定义内容
                MiniProgramHelper.handleExtMsg(extMsg);
            }
            finish();
            return;
        }
        if (!(baseResp instanceof SubscribeMessage.Resp)) {
            finish();
            return;
        }
        SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) baseResp;

        Log.d(logTag, "onResp:一次性订阅回调");
        Log.d(logTag, "openId:" + baseResp.openId);

        // errCode 0 means WeChat completed the request, and the action string then separates
        // confirm, cancel and anything else. Only confirm carries the openId.
        if (baseResp.errCode == 0) {
            if ("confirm".equals(subscribeResp.action)) {
                //用户点击了确定
                WxSubscribeEvent event = new WxSubscribeEvent();
                event.action = WxSubscribeEvent.SUBSCRIBE_SUCCESS;
                event.openId = subscribeResp.openId;
                // A sticky post keeps the last event, so a subscriber that registers after this
                // activity closes still receives it.
                EventBusHelper.postSticky(event);
            } else if ("cancel".equals(subscribeResp.action)) {
                //用户点击了取消
                WxSubscribeEvent event = new WxSubscribeEvent();
                event.action = WxSubscribeEvent.SUBSCRIBE_CANCEL;
                EventBusHelper.postSticky(event);
            } else {
                WxSubscribeEvent event = new WxSubscribeEvent();
                event.action = WxSubscribeEvent.SUBSCRIBE_OTHER;
                EventBusHelper.postSticky(event);
            }
        } else {
            // Any nonzero error code is reported as SUBSCRIBE_OTHER, the same as an unknown
            // action.
            WxSubscribeEvent event = new WxSubscribeEvent();
            event.action = WxSubscribeEvent.SUBSCRIBE_OTHER;
            EventBusHelper.postSticky(event);
        }
        finish();
    }
}
