/*
 * Logs each HTTP call through xlog under the tag "RequestLogInspector": the request URL, the body
 * for requests that are not GET or multipart, then the response code and body text. The response
 * body is read fully into a string and replaced with a new body built from that string, so callers
 * can still read it. Content-Encoding and Content-Length are removed because the rebuilt body
 * holds the decoded text, whose length can differ from the original.
 */
package com.evdanix.signature;

import com.tencent.mars.xlog.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 日志拦截器，记录所有请求的接口
 * http请求拦截器
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        StringBuilder logUrl = new StringBuilder();
        String method = request.method().toUpperCase();
        // GET and multipart requests log only the URL, so binary multipart parts are not written
        // into the log text.
        if(body instanceof MultipartBody||method.contains("GET") ){
            logUrl.append(request.url().toString());
        }else{
            // The body is written into an in-memory buffer and read as UTF-8. For a form body this
            // appends e.g. "a=1&b=2" after "?" in the logged line.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String param=buffer.readUtf8();
            logUrl.append(request.url().toString());
            logUrl.append("?");
            logUrl.append(param);
        }
        Response r = chain.proceed(request);
        Headers headers = r.headers().newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build();
        // bytes() consumes the one-shot response body, which is why the next line must attach a
        // new body before the response is returned.
        String entityString = new String(r.body().bytes(), "UTF-8");
        r = r.newBuilder().body(ResponseBody.create(r.body().contentType(), entityString)).headers(headers).build();
        Log.d("RequestLogInspector",logUrl.append("\nresponse:").append(r.code()).append(" content:").append(entityString).toString());
        return r;
    }
}
