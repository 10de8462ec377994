/*
 * Shared requests: each one creates a RestCoreApi service for the ketang server URL on every call,
 * applies RxSchedulers.compose for threading and subscribes with a BaseObserver. getSystemTime
 * passes success, transport errors and server-side exceptions on to the caller's callbacks.
 * completeTasks sends its report and ignores the outcome.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.helper.ServerUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * 各模块共用的请求, 都发往 ServerUrls.getKetangServerUrl()
 */
public class ReuseCoreApi {

    /**
     * 获取服务器时间, 结果交给 callbacks
     */
    public static void getSystemTime(final MVPModelCallbacks<TimestampEntity> callbacks) {
        ServiceGenerator.getCustomService(ServerUrls.getKetangServerUrl(), RestCoreApi.class)
                .getTimestamp()
                .compose(RxSchedulers.<BaseModel<TimestampEntity>>compose())
                .subscribe(new BaseObserver<TimestampEntity>() {
                    @Override
                    protected void onSuccess(TimestampEntity timestampEntity) {
                        // Receives the payload already unwrapped from BaseModel.
                        callbacks.onSuccess(timestampEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class handles the error first; only then is the caller told.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // The caller gets the whole BaseModel rather than a payload, after the
                        // base class has handled it.
                        callbacks.onException(baseModel);
                    }
                });
    }

    /**
     * 上报用户完成的任务, 结果不回调
     */
    public static void completeTasks(long userId, int taskType, int taskId) {
        ServiceGenerator.getCustomService(ServerUrls.getKetangServerUrl(), RestCoreApi.class)
                .completeTasks(userId, taskType, taskId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    // Success is ignored on purpose; errors and exceptions fall through to
                    // BaseObserver's own handling.
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }
}
