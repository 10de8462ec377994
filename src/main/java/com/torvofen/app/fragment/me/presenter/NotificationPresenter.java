/*
 * Fetches a user's notices one page at a time, pushes them to a
 * NotificationContract.NotificationView, and tells the server when a notice is read. The
 * isLoadMore flag separates a first load, which shows the loading state and may end in the empty
 * state, from a further page, which never blanks the list. Both requests are bound to the
 * fragment's lifecycle and run on the IO scheduler.
 */
package com.torvofen.app.fragment.me.presenter;

import android.content.Context;

import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.fragment.me.NotificationContract;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the notices page by page and marks them read on the server.
 */
public class NotificationPresenter {

    private final Context context;
    private final NotificationContract.NotificationView view;

    public NotificationPresenter(Context context, NotificationContract.NotificationView view) {
        this.context = context;
        this.view = view;
    }

    public void load(BaseFragment fragment, int page, int pageSize, int userId, final boolean isLoadMore) {
        // Only a first load shows the loading state; while a further page loads, the current list
        // stays on screen.
        if (!isLoadMore) {
            view.showLoading();
        }
        ApiConfig.getApi().getNoticeList(userId, page, pageSize)
                .compose(fragment.<BaseModle<ArrayList<NoticeBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<NoticeBean>>>(context, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<NoticeBean>> data) {
                        // Example: a first load returning an empty list calls showEmpty, while a
                        // further page returning an empty list calls showNotices with that empty
                        // list and true.
                        if (!isLoadMore && data.getResInfo().isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showNotices(data.getResInfo(), isLoadMore);
                        }
                    }

                    @Override
                    public void onNoData(BaseModle<ArrayList<NoticeBean>> data) {
                        // For a further page, a no-data reply, a failure and an exception are all
                        // ignored, so the notices already shown stay.
                        if (!isLoadMore) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<ArrayList<NoticeBean>> data) {
                        if (!isLoadMore) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<NoticeBean>> data) {
                        if (!isLoadMore) {
                            view.showEmpty();
                        }
                    }
                });
    }

    /**
     * The user id comes from UserManager, not from a parameter. There is no observeOn, so the
     * callbacks run off the main thread, and they only log errors; the view is never told.
     */
    public void markAsRead(BaseFragment fragment, int noticeId) {
        ApiConfig.getApi().markNoticeRead(UserManager.getInstance().getUserId(), noticeId)
                .compose(fragment.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModle<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns the throwable into text and also copes with null.
                        LogUtils.log("markNoticeRead", String.valueOf(e));
                    }

                    @Override
                    public void onNext(BaseModle<Object> baseModle) {
                    }
                });
    }
}
