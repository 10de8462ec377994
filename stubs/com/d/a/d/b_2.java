package com.d.a.d;

/**
 * Stand-in for xUtils 2's DbException (com.lidroid.xutils.exception.DbException), used under the
 * relocated name com.d.a.d.b_2. xUtils 2 is not served.
 */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }

    public b_2(Throwable cause) {
        super(cause);
    }
}
