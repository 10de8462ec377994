package com.torvofen.app.fragment.live;

import com.torvofen.app.bean.LiveListBean;

import java.util.ArrayList;

/**
 * The live tab and its presenter.
 */
public interface LiveContract {

    interface LiveView {
        /** A page of live classes; concat: append it to those shown. */
        void showList(ArrayList<LiveListBean> data, boolean concat);

        void onSubscribeSuccess(int position);

        void onUnsubscribeSuccess(int position);

        /**
         * Whether the user may try the live class at position; type is the action that asked
         * (LivePresenter.RESERVE_TRIAL, ENTER_LIVE_TRIAL, ENTER_ROOM_TRIAL).
         */
        void onAccessChecked(boolean hasAccess, int position, LiveListBean liveListBean, int type);

        /** The server has no live classes (or none could be loaded). */
        void showEmpty();
    }
}
