package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * Stand-in for the live SDK's DWLiveReplay (not served): the replay client. It keeps the login
 * parameters; startLogin reports to the listener on the main thread. The vendor's replay service
 * cannot be reached here, so a login always ends in onException. stop drops the replay being
 * played.
 */
public class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private boolean playing;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo loginInfo) {
        this.loginListener = listener;
        this.loginInfo = loginInfo;
    }

    public ReplayLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        final String reason = loginInfo == null || loginInfo.getRecordId() == null || loginInfo.getRecordId().isEmpty()
                ? "no replay to log in to" : "replay service not reachable";
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onException(new DWLiveException(reason));
            }
        });
    }

    public void stop() {
        playing = false;
    }
}
