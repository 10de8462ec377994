package com.evdanix.living_sdk.living.ui.living.duiaplayer;

import android.content.Context;
import android.text.TextUtils;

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
}
