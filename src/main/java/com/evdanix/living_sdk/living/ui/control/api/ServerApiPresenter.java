package com.evdanix.living_sdk.living.ui.control.api;

import android.content.Context;

import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.video.bean.BaseModle;

/**
 * The room's reports to the live server that nobody waits for.
 */
public class ServerApiPresenter {

    private final Context context;

    public ServerApiPresenter(Context context) {
        this.context = context;
    }

    /**
     * Records that the student took part in the lesson of courseId.
     */
    public void saveTake(int classType, int courseId, int studentId) {
        new ServerApi().saveTake(classType, courseId, studentId, new ApiCallBack<BaseModle<String>>(context) {
            @Override
            public void onException(BaseModle arg0) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(BaseModle<String> modle) {
            }
        });
    }
}
