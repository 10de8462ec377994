/*
 * Requests here give no handle to cancel them and call back only onSuccess and onFailure; xUtils 2
 * returns a handler that can cancel and also calls onStart and onLoading with progress.
 */
package com.d.a;

import android.os.Handler;
import android.os.Looper;

import com.d.a.e.a.d_2;
import com.d.a.e.b.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils), used under the relocated name
 * com.d.a.c_2. xUtils 2 is not served. Sends GET and POST requests (form fields as the body) and
 * downloads to a file on a background thread, and tells the callback on the main thread:
 * a(timeout) sets the timeout, a(method, url[, params], callback) sends,
 * a(url, target, params, autoResume, autoRename, callback) downloads.
 */
public class c_2 {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15000;

    public c_2 a(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public <T> void a(b_2.a_2 method, String url, d_2<T> callBack) {
        a(method, url, null, callBack);
    }

    public <T> void a(final b_2.a_2 method, final String url, final com.d.a.e.c_2 params, final d_2<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Params are read only for a POST body: their headers and query-string params
                    // are never sent, while xUtils 2 adds them for every method.
                    connection = open(url);
                    connection.setRequestMethod(method.name());
                    if (method == b_2.a_2.POST) {
                        byte[] body = formBody(params).getBytes("UTF-8");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, new com.d.a.d.c_2(code, connection.getResponseMessage()));
                        return;
                    }
                    // The body is always decoded as UTF-8; xUtils 2 takes the charset from the
                    // response's Content-Type and falls back to UTF-8 only when none is given.
                    String text = new String(readAll(connection.getInputStream()), "UTF-8");
                    succeed(callBack, text, code);
                } catch (Exception e) {
                    fail(callBack, new com.d.a.d.c_2(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public void a(final String url, final String target, final com.d.a.e.c_2 params, final boolean autoResume,
                  final boolean autoRename, final d_2<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // autoRename is ignored and params are not read; xUtils 2 can rename the file
                    // after the file name in the response's Content-Disposition header.
                    File file = new File(target);
                    long existing = autoResume && file.exists() ? file.length() : 0;
                    connection = open(url);
                    if (existing > 0) {
                        connection.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        fail(callBack, new com.d.a.d.c_2(code, connection.getResponseMessage()));
                        return;
                    }
                    boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    succeed(callBack, file, code);
                } catch (Exception e) {
                    fail(callBack, new com.d.a.d.c_2(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static String formBody(com.d.a.e.c_2 params) throws java.io.UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (String[] pair : params.getBodyParams()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        }
        return body.toString();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private <T> void succeed(final d_2<T> callBack, final Object result, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new com.d.a.e.d_2<T>((T) result, code));
            }
        });
    }

    private <T> void fail(final d_2<T> callBack, final com.d.a.d.c_2 error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
