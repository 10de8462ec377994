/*
 * Callback contract that separates a successful payload, a thrown error and a BaseModel with a
 * non-success state.
 */
package com.evdanix.tool_core.net;

/**
 * 网络请求的结果回调: 成功, 请求出错, 服务端返回的异常状态
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T model);

    void onError(Throwable e);

    void onException(BaseModel model);
}
