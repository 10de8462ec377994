package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * Stand-in for the live SDK's DWLiveLoginListener (not served): told how a live room login went.
 */
public interface DWLiveLoginListener {

    void onLogin(LoginInfo loginInfo);

    void onException(DWLiveException e);
}
