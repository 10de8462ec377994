/*
 * Runs the live tab's server calls and reports each outcome to a LiveContract.LiveView. Every
 * method builds one observable from ApiConfig.getApi() and binds it to the given fragment's
 * lifecycle. The request runs on the IO scheduler, and the HttpSubscriber callbacks are delivered
 * on the main thread, so the view is touched only there. The row position, and for checkAccess the
 * live item and type, are captured as final values and handed back unchanged, so the view can
 * update the row that asked. The presenter keeps no state beyond the activity and the view.
 */
package com.torvofen.app.fragment.live.presenter;

import android.app.Activity;

import com.torvofen.app.R;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.LiveListBean;
import com.torvofen.app.bean.LiveSubscriptionBean;
import com.torvofen.app.bean.LiveSubscriptionCancelBean;
import com.torvofen.app.bean.LiveWatchBean;
import com.torvofen.app.fragment.live.LiveContract;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.NetworkUtils;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live tab's requests: the list page by page, reminders, viewer count and the trial check of
 * VIP live classes.
 */
public class LivePresenter {

    /** The user wants to book a reminder for a VIP live class. */
    public static final int RESERVE_TRIAL = 1;
    /** The user wants to enter a running VIP live class. */
    public static final int ENTER_LIVE_TRIAL = 2;
    /** The user wants to watch the recording of a VIP live class. */
    public static final int ENTER_ROOM_TRIAL = 3;

    /**
     * Context for each HttpSubscriber and for the toasts and the request-fail string.
     */
    private final Activity activity;
    private final LiveContract.LiveView view;

    public LivePresenter(Activity activity, LiveContract.LiveView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * page and pageSize go to the server as given; concat is only forwarded, so with true the view
     * appends the page to the rows shown and with false it replaces them.
     */
    public void loadLiveList(RxFragment fragment, int page, int pageSize, final boolean concat) {
        // bindToLifecycle (RxLifecycle) ends the subscription at the matching lifecycle event of
        // the fragment, so no callback reaches a view that is gone.
        ApiConfig.getApi().getLiveList(page, pageSize)
                .compose(fragment.<BaseModle<ArrayList<LiveListBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<LiveListBean>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<LiveListBean>> data) {
                        view.showList(data.getResInfo(), concat);
                    }

                    // A no-data reply, a server failure and an exception all end in the empty
                    // state; the presenter keeps no page counter, so any paging state lives with
                    // the caller.
                    @Override
                    public void onNoData(BaseModle<ArrayList<LiveListBean>> data) {
                        view.showEmpty();
                    }

                    @Override
                    public void onFailure(BaseModle<ArrayList<LiveListBean>> data) {
                        view.showEmpty();
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<LiveListBean>> data) {
                        view.showEmpty();
                    }
                });
    }

    /**
     * Books a reminder for liveId with the user's token; position is only echoed back to the view.
     */
    public void subscribe(RxFragment fragment, final int position, int liveId, String token) {
        ApiConfig.getApi().subscribeLive(liveId, token)
                .compose(fragment.<BaseModle<LiveSubscriptionBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<LiveSubscriptionBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<LiveSubscriptionBean> data) {
                        view.onSubscribeSuccess(position);
                    }

                    @Override
                    public void onNoData(BaseModle<LiveSubscriptionBean> data) {
                        // A no-data reply with a non-null body still counts as booked and updates
                        // the row as on success; a null body does nothing.
                        if (data != null) {
                            view.onSubscribeSuccess(position);
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<LiveSubscriptionBean> data) {
                        // A server failure shows the server's own message, and an exception shows
                        // the generic request-fail string; neither calls the view, so the row
                        // keeps its previous state.
                        NetworkUtils.showToast(activity, data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<LiveSubscriptionBean> data) {
                        NetworkUtils.showToast(activity, activity.getString(R.string.text_request_fail));
                    }
                });
    }

    /**
     * Removes the reminder for liveId, with the same no-data, failure and exception handling as
     * subscribe.
     */
    public void cancelSubscription(RxFragment fragment, final int position, int liveId, String token) {
        ApiConfig.getApi().cancelLiveSubscription(liveId, token)
                .compose(fragment.<BaseModle<LiveSubscriptionCancelBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<LiveSubscriptionCancelBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<LiveSubscriptionCancelBean> data) {
                        view.onUnsubscribeSuccess(position);
                    }

                    @Override
                    public void onNoData(BaseModle<LiveSubscriptionCancelBean> data) {
                        if (data != null) {
                            view.onUnsubscribeSuccess(position);
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<LiveSubscriptionCancelBean> data) {
                        NetworkUtils.showToast(activity, data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<LiveSubscriptionCancelBean> data) {
                        NetworkUtils.showToast(activity, activity.getString(R.string.text_request_fail));
                    }
                });
    }

    /**
     * Tells the server one more viewer joined; the subscriber overrides nothing, so this presenter
     * never reads the reply.
     */
    public void addJoinCount(RxFragment fragment, int liveId) {
        ApiConfig.getApi().addLiveJoinCount(liveId)
                .compose(fragment.<BaseModle<LiveWatchBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<LiveWatchBean>>(activity, false) {
                });
    }

    /** Asks the server whether the user may still try this VIP live class; a guest may not. */
    public void checkAccess(RxFragment fragment, final int position, final LiveListBean live, final int type) {
        // A guest gets a denial at once with no request, through the same onAccessChecked path;
        // for example, a guest entering a running VIP class gives onAccessChecked(false, position,
        // live, ENTER_LIVE_TRIAL).
        if (!UserManager.getInstance().isLogin()) {
            view.onAccessChecked(false, position, live, type);
            return;
        }
        ApiConfig.getApi().checkLiveTrial(UserManager.getInstance().getUserId(), live.getId())
                .compose(fragment.<BaseModle<Boolean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Boolean>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Boolean> data) {
                        // The server's Boolean decides access, and type goes back so the view
                        // knows whether to book, enter the live class or open the recording.
                        view.onAccessChecked(data.getResInfo(), position, live, type);
                    }

                    @Override
                    public void onNoData(BaseModle<Boolean> data) {
                        // A no-data reply and a server failure are both treated as no access.
                        view.onAccessChecked(false, position, live, type);
                    }

                    @Override
                    public void onFailure(BaseModle<Boolean> data) {
                        view.onAccessChecked(false, position, live, type);
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Boolean> data) {
                        // On an exception only a toast appears; onAccessChecked is not called, so
                        // the view gets no answer for this request.
                        NetworkUtils.showToast(activity, activity.getString(R.string.text_request_fail));
                    }
                });
    }
}
