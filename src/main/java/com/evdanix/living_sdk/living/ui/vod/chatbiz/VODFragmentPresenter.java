package com.evdanix.living_sdk.living.ui.vod.chatbiz;

import android.app.Activity;
import android.text.TextUtils;

import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.living_sdk.living.util.FileUtils;
import com.evdanix.video.bean.BaseModle;

import java.io.File;

/**
 * Loads the replay's chat for the page (VODFragmentContract.view): from the live server, or for
 * a downloaded replay from the copy kept beside the download. The page is handed the messages
 * with chatDataOK, or the reason with chatDataFaile.
 */
public class VODFragmentPresenter {

    private static final String DOWNLOAD_DIR = "duialiving/";

    private final VODFragmentContract.view view;
    private final Activity activity;
    private final VODFragmentContract.model model = new VODFragmentModel();

    public VODFragmentPresenter(VODFragmentContract.view view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    private final VODFragmentContract.OnChatDataCallBack callBack = new VODFragmentContract.OnChatDataCallBack() {
        @Override
        public void onSuccess(Object list) {
            view.chatDataOK(list);
        }

        @Override
        public void onFaile(BaseModle modle) {
            view.chatDataFaile(modle, modle == null ? 2 : 1);
        }
    };

    /**
     * The chat of the replay from the live server, from state on.
     */
    public void postHttpGetChatData(int state) {
        model.postHttpGetChatData(view.getreLiveId(), String.valueOf(state), activity, callBack);
    }

    /**
     * The chat kept for a downloaded replay; without a kept copy the page is told (error type 3).
     */
    public void getOffLineChatData() {
        String path = getSavePath() + "0/" + "chatcache/" + view.getreLiveId() + ".txt";
        if (!FileUtils.isFileExists(path)) {
            view.chatDataFaile(null, 3);
            return;
        }
        model.getOffLineChatData(path, null, callBack);
    }

    /**
     * The folder downloaded replays are kept in ("duialiving/"): taken from the path of the replay
     * being played, else the app's own files folder.
     */
    public String getSavePath() {
        String vod = RecordPlayActivity.vodMsg;
        if (!TextUtils.isEmpty(vod) && vod.contains(DOWNLOAD_DIR)) {
            return vod.substring(0, vod.indexOf(DOWNLOAD_DIR) + DOWNLOAD_DIR.length());
        }
        return activity.getFilesDir().getAbsolutePath() + File.separator + DOWNLOAD_DIR;
    }
}
