package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * Stand-in for the live SDK's DWLive (not served): the live room client. It keeps the login
 * parameters; startLogin reports to the listener on the main thread. The vendor's live service is
 * a third-party sign-in that cannot be reached here, so a login always ends in onException.
 */
public class DWLive {

    public enum PlayStatus {
        PLAYING, PREPARING
    }

    private static final DWLive INSTANCE = new DWLive();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void startLogin() {
        final DWLiveLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        final String reason = loginInfo == null || loginInfo.getRoomId() == null || loginInfo.getRoomId().isEmpty()
                ? "no room to log in to" : "live service not reachable";
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onException(new DWLiveException(reason));
            }
        });
    }
}
