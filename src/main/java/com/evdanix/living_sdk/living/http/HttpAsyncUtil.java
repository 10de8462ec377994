/*
 * Sends network requests and builds server addresses. getInstance lazily creates one shared helper
 * and one static client object, and each request method passes its arguments to that client. The
 * static URL builders choose a host by comparing LoginConfig's environment, ignoring case, with
 * test, rdtest, release and local; unknown values get the release host. postCache checks the
 * MyHttpCache table before sending and records its lookup key on the MyRequestCallBack it is
 * given.
 */
package com.evdanix.living_sdk.living.http;

import android.content.Context;

import com.d.a.c.c.f;
import com.d.a.c_2;
import com.d.a.e.a.d_2;
import com.d.a.e.b.b_2;
import com.evdanix.living_sdk.living.util.DB;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.account.login.config.LoginConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class HttpAsyncUtil {
    private static HttpAsyncUtil httpUtil = null;
    private static c_2 asyncHttpClient = null;

    public void get(String url, d_2<String> handler) {
        asyncHttpClient.a(b_2.a_2.GET, url, handler);
    }

    public void post(String url, com.d.a.e.c_2 params,
                     d_2<String> handler) {
        Date now = new Date();
        // A millisecond timestamp parameter makes each POST URL distinct. A URL that already has a
        // query string ends up with two question marks.
        url = url + "?_time_=" + String.valueOf(now.getTime());
        com.d.a.g.c_2.b("---------------------send-----------------------" + url);
        asyncHttpClient.a(b_2.a_2.POST, url, params, handler);
    }

    public void postCache(String url, com.d.a.e.c_2 params, d_2<String> handler, Context context) {
        // The lookup key is the URL plus params.toString(), paired with the current formatted
        // time. The handler must be a MyRequestCallBack or the cast throws ClassCastException.
        url = url + params.toString();
        String curMins = LivingUtil.getTimeFormat(System.currentTimeMillis());
        MyRequestCallBack call2 = (MyRequestCallBack) handler;
        call2.setUrlDb(url);
        call2.setTimeDb(curMins);

        try {
            // If a row with the same key and time string exists, the request is dropped and the
            // handler is never called. A lookup failure of the caught type is ignored, and the
            // request is sent anyway.
            MyHttpCache cache = (MyHttpCache) DB.getDB(context).a(f.a(MyHttpCache.class).a("url", "=", url).b("connectTime", "=", curMins));
            if (cache != null) {
                com.d.a.g.c_2.b("---------------------send----------back-------------" + url);
                return;
            }
        } catch (com.d.a.d.b_2 e) {
        }

        Date now = new Date();
        // The sent URL keeps the params string appended and then adds the timestamp parameter, as
        // post does.
        String url2 = url + "?_time_=" + String.valueOf(now.getTime());
        asyncHttpClient.a(b_2.a_2.POST, url2, params, handler);

    }

    public void putFile(String url, File file, com.d.a.e.c_2 params, d_2<String> handler) {
        asyncHttpClient.a(b_2.a_2.POST, url, params, handler);
    }

    public void getFile(String url, String path, com.d.a.e.c_2 params, d_2<File> handler) {
        asyncHttpClient.a(url, path, params, true, true, handler);

    }

    public static String getUrl() {
        if (LoginConfig.getInstance().environment.equalsIgnoreCase("release")) {
        }
        return LoginConfig.getInstance().environment.equalsIgnoreCase("test") ? "http://api.sectest.platform.example/mainApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("rdtest") ? "http://api.rd.platform.example/mainApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("release") ? "http://api.platform.example/mainApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("local") ? "http://api.test.platform.example/mainApp/"
                : "http://api.platform.example/mainApp/";
    }

    public static String getApiUrl(String url) {
        return "";
    }
    public static String getCacheUrl() {
        return LoginConfig.getInstance().environment.equalsIgnoreCase("test") ? "http://api.sectest.platform.example/chatApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("rdtest") ? "http://api.rd.platform.example/chatApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("release") ? "http://api.platform.example/chatApp/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("local") ? "http://api.test.platform.example/chatApp/"
                : "http://api.platform.example/chatApp/";
    }

    public static String getEUrl() {
        return LoginConfig.getInstance().environment.equalsIgnoreCase("test") ? "http://api.sectest.platform.example/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("rdtest") ? "http://api.rd.platform.example/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("release") ? "http://api.platform.example/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("local") ? "http://api.test.platform.example/"
                : "http://api.platform.example/";
    }

    /**
     * Only test maps to a different host here; release, rdtest, local and unknown values all share
     * one host.
     */
    public static String getDownUrl() {
        return LoginConfig.getInstance().environment.equalsIgnoreCase("test") ? "http://tu.so.platform.example/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("rdtest") ? "http://tu.platform.example/"
                : LoginConfig.getInstance().environment.equalsIgnoreCase("release") ? "http://tu.platform.example/"
                : "http://tu.platform.example/";
    }

    public static String getFileUrl(String url) {
        if (url == null)
            return "";
        String url2 = "";
        // Absolute http or https paths are kept. Anything else is treated as relative and prefixed
        // with the download host for the environment.
        if (url.startsWith("http://") || url.startsWith("https://"))
            url2 = url;
        else {
            if (LoginConfig.getInstance().environment.equalsIgnoreCase("test"))
                url2 = "http://tu.so.platform.example/" + url;
            else if (LoginConfig.getInstance().environment.equalsIgnoreCase("rdtest"))
                url2 = "http://tu.platform.example/" + url;
            else if (LoginConfig.getInstance().environment.equalsIgnoreCase("release"))
                url2 = "http://tu.platform.example/" + url;
            else
                url2 = "http://tu.platform.example/" + url;
        }
        try {
            // Percent-encodes the whole URL as UTF-8, turns + into %20, then restores : and / so
            // the scheme and path separators survive. A relative "img/a b.png" becomes the host
            // followed by "img/a%20b.png", while characters such as ? and = stay encoded.
            url2 = URLEncoder.encode(url2, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return url2.replaceAll("%3A", ":").replaceAll("%2F", "/");
    }

    public static HttpAsyncUtil getInstance() {
        // Both statics are rebuilt together if either one is null, so a new helper always comes
        // with a new client.
        if (httpUtil == null || asyncHttpClient == null) {
            httpUtil = new HttpAsyncUtil();
            asyncHttpClient = new c_2();
            asyncHttpClient.a(30000);
        }
        return httpUtil;
    }
}
