package com.evdanix.living_sdk.living.ui.vod.chatbiz;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Waits 500 ms off the main thread, then calls onRefreshComplete() on the given view on the main thread.
 */
public class GetDataTask extends AsyncTask<Void, Void, Void> {

    PullToRefreshBase<?> mRefreshedView;

    public GetDataTask(PullToRefreshBase<?> refreshedView) {
        mRefreshedView = refreshedView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Simulates a background job.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mRefreshedView.onRefreshComplete();
        super.onPostExecute(result);
    }

}
