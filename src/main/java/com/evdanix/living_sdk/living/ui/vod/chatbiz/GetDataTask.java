package com.evdanix.living_sdk.living.ui.vod.chatbiz;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.e_2;

/**
 * Waits 500 ms off the main thread, then calls j() on the given view on the main thread.
 */
public class GetDataTask extends AsyncTask<Void, Void, Void> {

    e_2<?> mRefreshedView;

    public GetDataTask(e_2<?> refreshedView) {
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
        mRefreshedView.j();
        super.onPostExecute(result);
    }

}
