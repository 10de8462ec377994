/*
 * Adapts an RxJava observer of BaseModle<T> into a single KjsResource<T> that is handed to the
 * subclass through onResponse. The constructor reports a loading state (status 2). onNext reports
 * success (status 1) only when the status code is "000000". Errors and non-success bodies go
 * through onFailure with status 0, a code and a message. The same resource object is mutated and
 * passed again for each report.
 */
package com.torvofen.app.net;

import com.google.gson.Gson;
import com.torvofen.app.bean.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class KjsHttpObserver<T> implements Observer<BaseModle<T>> {

    KjsResource<T> resource;
    private String errorCode = "-9999";
    /**
     * errorCode and errorMsg are the fallbacks for errors that are neither HttpException nor
     * timeouts, and for a null body in onNext.
     */
    private String errorMsg = "未知的错误！";


    /**
     * onResponse runs from this constructor, so a subclass receives the loading state before its
     * own field initializers have run.
     */
    public KjsHttpObserver() {
        resource = new KjsResource<>(2, "LOADING");
        resource.setData(null);
        onResponse(resource);
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onError(Throwable e) {
        // For HttpException, the message first comes from the exception, then getErrorMsg
        // overwrites both code and message from the error body.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorCode = "-9999";
            errorMsg = httpException.getMessage();
            getErrorMsg(httpException);
        } else if (e instanceof SocketTimeoutException) {
            errorCode = "-9999";
            errorMsg = "服务器响应超时";
        }
        onFailure(errorCode, errorMsg, null);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public final void onNext(BaseModle<T> baseModle) {
        // A null body or any status code other than "000000" is reported as failure with null
        // data.
        if (baseModle == null || !baseModle.getStatusCode().equals("000000")) {
            onFailure(baseModle == null ? errorCode : baseModle.getStatusCode(),
                    baseModle == null ? errorMsg : baseModle.getStatusText(), null);
            return;
        }
        resource.setStatus(1);
        resource.setMessage("SUCCESS");
        resource.setData(baseModle.getData());
        onResponse(resource);

    }

    private void onFailure(String code, String msg, T data) {
        resource.setData(data);
        resource.setStatus(0);
        resource.setMessage(msg);
        resource.setFailureCode(code);
        onResponse(resource);
    }

    public abstract void onResponse(KjsResource<T> t);

    /**
     * If reading the error body fails, msg stays empty; Gson then returns null, so the "请求失败"
     * fallback is used. Malformed JSON falls into the catch and yields the "Json信息异常" message.
     */
    private final void getErrorMsg(HttpException ex) {
        String msg = "";
        try {
            msg = ex.response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            BaseModle jTResError = new Gson().fromJson(msg, BaseModle.class);
            if (null != jTResError) {
                errorCode = jTResError.getStatusCode();
                errorMsg = jTResError.getStatusText();
            } else {
                errorCode = "-9999";
                errorMsg = "HttpObserver:请求失败";
            }
        } catch (Exception e) {
            errorCode = "-9999";
            errorMsg = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }
}
