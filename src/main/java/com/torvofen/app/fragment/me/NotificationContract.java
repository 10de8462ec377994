/*
 * Contract between the notice list screen and NotificationPresenter.
 */
package com.torvofen.app.fragment.me;

import com.torvofen.app.bean.NoticeBean;

import java.util.ArrayList;

/**
 * The notice list and its presenter.
 */
public interface NotificationContract {

    interface NotificationView {
        void showLoading();

        void showEmpty();

        void showNotices(ArrayList<NoticeBean> notices, boolean isLoadmore);
    }
}
