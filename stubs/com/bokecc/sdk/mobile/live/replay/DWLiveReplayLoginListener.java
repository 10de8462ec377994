package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * Stand-in for the live SDK's DWLiveReplayLoginListener (not served): told how a replay login went.
 */
public interface DWLiveReplayLoginListener {

    void onLogin(ReplayLoginInfo loginInfo);

    void onException(DWLiveException e);
}
