package com.d.a.e.a;

/**
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback.RequestCallBack), used
 * under the relocated name com.d.a.e.a.d_2: told on the main thread how a request ended.
 * xUtils 2 is not served.
 */
public abstract class d_2<T> {

    public abstract void onSuccess(com.d.a.e.d_2<T> responseInfo);

    public abstract void onFailure(com.d.a.d.c_2 error, String msg);
}
