package com.d.a.e;

/**
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http.ResponseInfo), used under the
 * relocated name com.d.a.e.d_2: the result of a request (field a) and its HTTP status (field b).
 * xUtils 2 is not served.
 */
public final class d_2<T> {

    public final T a;
    public final int b;

    public d_2(T result, int statusCode) {
        this.a = result;
        this.b = statusCode;
    }
}
