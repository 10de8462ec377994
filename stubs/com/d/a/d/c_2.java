package com.d.a.d;

/**
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException), used under
 * the relocated name com.d.a.d.c_2: a failed request, with the HTTP status when there was one.
 * xUtils 2 is not served.
 */
public class c_2 extends Exception {

    private int exceptionCode;

    public c_2(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public c_2(Throwable cause) {
        super(cause);
    }

    public int a() {
        return exceptionCode;
    }
}
