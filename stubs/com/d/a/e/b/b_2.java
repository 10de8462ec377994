package com.d.a.e.b;

/**
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client.HttpRequest), used under the
 * relocated name com.d.a.e.b.b_2, for its nested HttpMethod (a_2). xUtils 2 is not served.
 */
public class b_2 {

    public enum a_2 {
        GET, POST
    }
}
