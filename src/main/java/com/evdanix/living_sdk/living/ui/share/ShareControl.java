package com.evdanix.living_sdk.living.ui.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.living_sdk.living.ShareActivity;
import com.evdanix.living_sdk.living.ui.control.api.ServerApiPresenter;
import com.evdanix.living_sdk.living.util.TimeCount;

/**
 * The replay's "share, then watch five minutes to sign in": the first time a class replay is
 * opened its share screen (ShareActivity) comes up before playing; once shared, five minutes of
 * watching record the student's attendance of the lesson (saveTake). Shares are remembered by live
 * id (ShareBiz), so a shared replay goes straight to the count.
 */
public class ShareControl implements TimeCount.onTimeListener {

    /** the request code the share screen is opened with */
    public static final int REQUEST_SHARE = 5523;
    private static final long SIGN_AFTER_MS = 1000 * 60 * 5;

    public interface ShareCallBack {
        /** true when the share screen was opened, so playing waits for its result */
        void isShareIng(boolean isShare);
    }

    private final Activity activity;
    private final Intent intent;
    private final int liveId;
    private TimeCount trapeCount;

    public ShareControl(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        this.liveId = intent.getIntExtra("LIVEID", 0);
    }

    public void startShareBiz(ShareCallBack callBack) {
        boolean shared = activity.getApplicationContext()
                .getSharedPreferences(ShareBiz.PREFS, Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(liveId), false);
        if (shared) {
            newStartTrapeCount();
            callBack.isShareIng(false);
            return;
        }
        Intent share = new Intent(activity, ShareActivity.class);
        share.putExtra("wherefrom", "RecordPlayActivity");
        share.putExtra("TITLE", intent.getStringExtra("TITLE"));
        share.putExtra("skuId", intent.getIntExtra("skuId", -1));
        share.putExtra("skuName", intent.getStringExtra("skuName"));
        activity.startActivityForResult(share, REQUEST_SHARE);
        callBack.isShareIng(true);
    }

    /**
     * Starts the five minutes after a share, once.
     */
    public void newStartTrapeCount() {
        if (trapeCount == null) {
            trapeCount = new TimeCount(SIGN_AFTER_MS, 1000);
            trapeCount.setOnTimeFinish(this, 2);
            trapeCount.start();
            cancelCountOnDestroy();
        }
    }

    private void cancelCountOnDestroy() {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                if (trapeCount != null) {
                    trapeCount.cancel();
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public void saveShareStatus(int liveId) {
        new ShareBiz(activity).saveShareStatus(liveId);
    }

    @Override
    public void itsTimeToDo(int onTimeFinishTag) {
        if (activity.isFinishing()) {
            return;
        }
        new ServerApiPresenter(activity).saveTake(0, intent.getIntExtra("COURSE_ID", 0),
                intent.getIntExtra("STUDENTID", 0));
    }
}
