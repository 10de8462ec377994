/*
 * Callback for share results: onComplete gets ShareSDK's platform, code and result map; onFailure
 * gets no details.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * share Sdk回调
 */
public interface SelfShareBackListener {

    void onComplete(Platform platform, int i, HashMap<String, Object> hashMap);

    void onFailure();

}
