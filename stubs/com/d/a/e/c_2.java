package com.d.a.e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http.RequestParams), used under the
 * relocated name com.d.a.e.c_2: the form fields a request sends. xUtils 2 is not served.
 */
public class c_2 {

    private final List<String[]> bodyParams = new ArrayList<>();

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
