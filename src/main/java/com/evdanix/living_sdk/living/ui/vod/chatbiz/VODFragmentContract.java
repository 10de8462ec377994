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

    /**
     * The replay page that shows the chat: which replay it belongs to, and what it is handed.
     */
    interface view {

        /**
         * How a list of chat messages came to be shown: following the play position one by one,
         * after "load more", after a seek, or grown by a pull.
         */
        enum VodChatLoadTay {
            VOD_CHATLISTADAPTER_ONEBYONE,
            VOD_CHATLISTADAPTER_LOADMORE,
            VOD_CHATLISTADAPTER_SEEKTO,
            VOD_CHATLISTADAPTER_REFRESH
        }

        String getwebcastId();

        /** the replay whose chat is loaded */
        String getreLiveId();

        /** the replay's messages sorted by time (a List of VodChatMessageItem), or null */
        void chatDataOK(Object chatData);

        /**
         * The chat could not be had: errorType 1 the server refused (failData its reply), 2 no
         * reply, 3 no chat kept for an offline replay.
         */
        void chatDataFaile(Object failData, int errorType);
    }

    /**
     * Told when the "load more" footer under the chat is tapped.
     */
    interface loadMoreClickListener {

        void onLoadMoreClick();
    }

    /**
     * Told when the outline panel opens (state 1) or closes (state 0) over the chat, so the player
     * makes room; offset is how far (dp) the small window moves.
     */
    interface OnPlayerLocationListener {

        void playerChanged(int offset, int state);
    }

    /**
     * Told when a chapter of the outline is tapped, with the time (ms) it starts at.
     */
    interface DGItemClickListener {

        void onDGItemCLick(int pageTimeStamp);
    }
}
