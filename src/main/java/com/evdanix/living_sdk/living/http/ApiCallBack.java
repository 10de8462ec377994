package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.evdanix.video.bean.BaseModle;

/**
 * What a live API call reports on the main thread: the reply when its state is 0, the reply
 * otherwise (onException), or onFailure when no reply came.
 */
public abstract class ApiCallBack<T extends BaseModle<?>> {

    protected final Context context;

    public ApiCallBack(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T modle);

    public abstract void onException(BaseModle modle);

    public abstract void onFailure();

    /**
     * Hands a reply to onSuccess or onException by its state.
     */
    public void onReply(T modle) {
        if (modle == null) {
            onFailure();
        } else if (modle.getState() == 0) {
            onSuccess(modle);
        } else {
            onException(modle);
        }
    }
}
