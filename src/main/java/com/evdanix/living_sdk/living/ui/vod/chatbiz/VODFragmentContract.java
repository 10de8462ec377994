package com.evdanix.living_sdk.living.ui.vod.chatbiz;

import android.content.Context;

import com.evdanix.video.bean.BaseModle;

/**
 * The replay chat page: where its messages come from and how they are handed back.
 */
public interface VODFragmentContract {

    interface model {

        void postHttpGetChatData(String liveId, String state, Context ctx, OnChatDataCallBack onChatDataCallBack);

        void getOffLineChatData(String path, String startTime, OnChatDataCallBack onChatDataCallBack);
    }

    /**
     * The messages sorted by time, an ArrayList of VodChatMessageItem (null when there are none), or the server's failing reply (null
     * when there was no reply).
     */
    interface OnChatDataCallBack {

        void onSuccess(Object list);

        void onFaile(BaseModle modle);
    }

    /**
     * Told when the user shared from the outline page, so that the share is recorded.
     */
    interface saveSignListener {

        void saveSignFromLOCF();
    }

    /**
     * Told what the outline/consult button of the replay page is to show: 0 outline, 1 and 2
     * consultation, -1 no talking, -2 hidden, -3 muted, -4 live replay, -5 marked replay.
     */
    interface dagangOrxnListener {

        void dgOrxn(int dgOrxn);
    }
}
