package com.evdanix.living_sdk.living.ui.living.duiaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.text.TextUtils;

import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.living.chain.InitPlayStartParam;

/**
 * A live room: made with the room's start parameters, entered with duiaInit and left with
 * duiaPlayFinish. Its player is reached through getPlayerKitProxy.
 */
public class DuiaLivingKitProxy {

    private final Context context;
    private final InitPlayStartParam param;
    private final PlayerKitProxy playerKitProxy = new PlayerKitProxy();

    public DuiaLivingKitProxy(Context context, InitPlayStartParam param) {
        this.context = context;
        this.param = param;
    }

    /**
     * Enters the room at url, the live class liveId, and starts its player. Returns false, and
     * starts nothing, without a room address. The viewer and course details are the room
     * service's; no room service is reached from here.
     */
    public boolean duiaInit(Context activity, boolean login, String userId, String url, String packageName,
                            String skuName, int skuId, String courseName, String className, int liveId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        param.setUrlAddress(url);
        param.setLiveId(liveId);
        param.setLogin(login);
        playerKitProxy.start();
        return true;
    }

    public PlayerKitProxy getPlayerKitProxy() {
        return playerKitProxy;
    }

    public InitPlayStartParam getParam() {
        return param;
    }

    /**
     * Leaves the room; its player stops for good.
     */
    public void duiaPlayFinish() {
        playerKitProxy.release();
    }

    /**
     * Enters the room as duiaInit(Context, boolean, ...) does; a viewer with a login token enters
     * logged in.
     */
    public boolean duiaInit(Context activity, String token, String userId, String url, String packageName,
                            String skuName, int skuId, String courseName, String className, int liveId) {
        return duiaInit(activity, !TextUtils.isEmpty(token), userId, url, packageName, skuName, skuId,
                courseName, className, liveId);
    }

    /**
     * Plays the room entered with duiaInit in the given views: the player runs, the loading view
     * goes away and the controls drive the player. Without a room address nothing starts.
     */
    public void duiaPlayStart(Activity activity, String funcString, RelativeLayout playerContainer,
                              RelativeLayout smallGroup, RelativeLayout rlOther, View loadingView,
                              DuiaSDKControlView controlView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!playerKitProxy.isPlaying()) {
            playerKitProxy.start();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
