/*
 * Requests go through bind, which ties them to whichever of the activity or fragment is given,
 * runs them on the io scheduler and delivers results on the main thread to the caller's
 * subscriber. The seen, shown and read records each keep one notice id per user in SpUtils, under
 * a key prefix followed by the current user's id, and each check compares against that single id.
 * Statistics reports run on their own, with results dropped and errors only logged.
 */
package com.torvofen.app.util;

import android.content.Context;

import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.bean.QuestionReadBean;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.manager.UserManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Notices and question answers: the requests, bound to the activity's or the fragment's life, and
 * what this device has seen of them (kept in the preference file under the user's id).
 */
public class MessageApi {

    /**
     * Each prefix gets the user id appended, e.g. user 12 gives message_last_notice_id_12, so
     * users on one device keep separate records.
     */
    private static final String KEY_LAST_NOTICE = "message_last_notice_id_";
    private static final String KEY_SHOWN_NOTICE = "message_shown_notice_id_";
    private static final String KEY_READ_NOTICE = "message_read_notice_id_";

    /**
     * Type codes sent with noticeStatistics.
     */
    private static final int STATISTICS_RECEIVED = 1;
    private static final int STATISTICS_CLICKED = 2;

    public static void getNotices(BaseActivity activity, BaseFragment fragment,
                                  Subscriber<BaseModle<ArrayList<NoticeBean>>> subscriber, int userId) {
        bind(ApiConfig.getApi().getNotices(userId), activity, fragment).subscribe(subscriber);
    }

    public static void getQuestionReadState(BaseActivity activity, BaseFragment fragment,
                                            Subscriber<BaseModle<QuestionReadBean>> subscriber, int userId) {
        bind(ApiConfig.getApi().getQuestionReadState(userId), activity, fragment).subscribe(subscriber);
    }

    public static void getUnreadQuestion(BaseActivity activity, BaseFragment fragment,
                                         Subscriber<BaseModle<QuestionReadBean>> subscriber, int userId) {
        // Same request and subscriber as getQuestionReadState.
        getQuestionReadState(activity, fragment, subscriber, userId);
    }

    /**
     * True when noticeId is not the newest notice seen before; it becomes the one seen.
     */
    public static boolean isNewNotice(Context context, String noticeId) {
        String key = KEY_LAST_NOTICE + UserManager.getInstance().getUserId();
        String last = SpUtils.getString(context, key, "");
        // On first use the stored id is empty, so any non-empty id counts as new and is stored.
        if (last.equals(noticeId)) {
            return false;
        }
        SpUtils.putString(context, key, noticeId);
        return true;
    }

    /**
     * True the first time it is asked for a notice: each notice pops up once.
     */
    public static boolean shouldShowNotice(Context context, String noticeId) {
        String key = KEY_SHOWN_NOTICE + UserManager.getInstance().getUserId();
        // Only the last shown id is kept: showing A, then B, then asking for A again returns true
        // again. noticeId must not be null, since equals is called on it.
        if (noticeId.equals(SpUtils.getString(context, key, ""))) {
            return false;
        }
        SpUtils.putString(context, key, noticeId);
        return true;
    }

    public static void markNoticeRead(Context context, String noticeId) {
        SpUtils.putString(context, KEY_READ_NOTICE + UserManager.getInstance().getUserId(), noticeId);
    }

    /**
     * True only for the id most recently passed to markNoticeRead.
     */
    public static boolean isNoticeRead(Context context, String noticeId) {
        return noticeId.equals(SpUtils.getString(context, KEY_READ_NOTICE + UserManager.getInstance().getUserId(), ""));
    }

    public static void reportReceived(Context context, String noticeId) {
        report(noticeId, STATISTICS_RECEIVED);
    }

    public static void reportClicked(Context context, String noticeId) {
        report(noticeId, STATISTICS_CLICKED);
    }

    private static void report(String noticeId, int type) {
        // There is no observeOn, so nothing reaches the main thread; onNext and onCompleted do
        // nothing.
        ApiConfig.getApi().noticeStatistics(noticeId, UserManager.getInstance().getUserId(), type)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModle<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("noticeStatistics", String.valueOf(e));
                    }

                    @Override
                    public void onNext(BaseModle<Object> baseModle) {
                    }
                });
    }

    private static <T> Observable<T> bind(Observable<T> observable, BaseActivity activity, BaseFragment fragment) {
        // The activity wins when both are given; with neither, the request is not tied to any
        // lifecycle.
        if (activity != null) {
            observable = observable.compose(activity.<T>bindToLifecycle());
        } else if (fragment != null) {
            observable = observable.compose(fragment.<T>bindToLifecycle());
        }
        // Work runs on the io scheduler and callbacks run on the main thread, so subscribers may
        // touch views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
