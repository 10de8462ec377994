/*
 * Signs each outgoing request by passing its parameters through SignatureUtil before the call
 * proceeds. GET, bodyless, JSON and multipart requests get their URL query signed. Any other
 * request gets its body text signed and replaced. When both params and secretKey are given,
 * signParams uses those key-name overrides and that secret; otherwise sign() uses the global
 * defaults. SignatureUtil must be initialised first unless requests already carry the token
 * parameter, because adding the token otherwise throws.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 *
 * 签名拦截器
 */
public class SignInterceptor implements Interceptor {

    /**
     * Key-name overrides (KEY_TOKEN, KEY_SIGN, KEY_PLATFORM, KEY_APP_VERSION) passed to signParams
     * as options; they apply only to this interceptor's calls.
     */
    private HashMap<String, String> params = null;
    private String secretKey = null;

    /**
     * Leaves params and secretKey null, so every request goes through SignatureUtil.sign with the
     * default secret.
     */
    public SignInterceptor(){}

    public SignInterceptor(HashMap<String, String > params, String secretKey) {
        this.params = params;
        this.secretKey = secretKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();

        String method = request.method().toUpperCase();
        String subType = "";
        if (body != null && body.contentType() != null) {
            // For "application/json; charset=utf-8" this gives "JSON", which sends the request
            // down the URL-signing branch.
            subType = body.contentType().subtype().toUpperCase();
        }
        //GET、无body、JSON或Multipart请求，对URL参数签名
        if (method.contains("GET") || body == null ||
                (subType != null && subType.contains("JSON")) || body instanceof MultipartBody) {
            String url = request.url().toString();
            String[] args = url.split("\\?", 2);
            String newUrl = null;
            if (args != null) {
                String param = "";
                if (args.length == 2) {
                    param = args[1];
                }
                // With no query the empty string is signed, so SignatureUtil builds the full
                // default parameter set itself.
                if (args.length == 1) {
                    param = "";
                }

                String newParam = "";
                if (this.params != null && this.secretKey != null) {
                    newParam = SignatureUtil.signParams(param, this.params, this.secretKey);
                } else {
                    newParam = SignatureUtil.sign(param);
                }
                newUrl = args[0] + "?" + newParam;

                // Only the URL changes; the body, including a JSON or multipart body, is passed
                // through unsigned.
                request = request.newBuilder().method(request.method(), body).url(newUrl).build();
            }
        } else {//其他请求，对body参数签名
            request.headers();
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // The whole body is read as UTF-8 text, e.g. a form body "a=1&b=2", and signed as a
            // query-style string.
            String param = buffer.readUtf8();

            String thisRequestParam = null;
            if (this.params != null && this.secretKey != null) {
                thisRequestParam = SignatureUtil.signParams(param, this.params, this.secretKey);
            } else {
                thisRequestParam = SignatureUtil.sign(param);
            }

            RequestBody postBody = null;
            // A non-empty body keeps its original content type. An empty body becomes a
            // form-urlencoded body, since the signed output is a set of name=value pairs.
            if (param != null && !param.equals("")) {
                postBody = RequestBody.create(body.contentType(), thisRequestParam);
            } else {
                //content body 类型为application/x-www-form-urlencoded
                postBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), thisRequestParam);
            }
            // Rebuilds with the same method so only the body content changes.
            request = request.newBuilder().method(request.method(), postBody).build();
        }

        Response r = chain.proceed(request);
        return r;
    }
}
