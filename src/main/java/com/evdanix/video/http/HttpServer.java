/*
 * Builds and caches Retrofit implementations of OkHttpUtils, one per backend host. It also has
 * helpers that pick a payment callback URL and an image host. Each getter takes its base URL
 * either from a ShareUtil preference or from a switch on AppInfo.getEnvironment(). Every getter
 * except getNewKJSHttp signs requests with a SignInterceptor, and every one adds the
 * QbankLogHttpInter logger as its last application interceptor. The built service is stored in the
 * getter's own static field, which later calls return; a base URL is only used when a service is
 * actually built. The shared mRetrofit field is overwritten by getHttp, getVideoHttp,
 * getKeTangHttp and getDownHttp, so it holds whichever of them built last.
 */
package com.evdanix.video.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.signature.LogInterceptor;
import com.evdanix.signature.SignInterceptor;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.utils.ShareUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import config.AppInfo;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpServer {


    /**
     * Filled by getHttp and reused only while mRetrofit is also non-null.
     */
    public static OkHttpUtils mHttpUtils;
    public static OkHttpUtils mCCHttpUtils;
    public static OkHttpUtils mCCVideoHttpUtils;
    /**
     * Filled by getKeTangHttp.
     */
    public static OkHttpUtils mTestHttpUtils;
    public static OkHttpUtils mDuiaHttpUtils;
    public static OkHttpUtils mNewKJSHttpUtils;
    public static OkHttpUtils mKJSHttpUtils;
    public static OkHttpUtils mVideoHttpUtils;
    public static OkHttpUtils mConfigHttpUtils;
    public static OkHttpUtils mDownHttpUtils;
    /**
     * Created lazily by getRequestInspector and then reused on every later call.
     */
    public static SignInterceptor requestInspector;


    /**
     * Once any of the four getters that assign it has run, this is non-null, so their cache checks
     * then depend only on their own service field.
     */
    public static Retrofit mRetrofit = null;


    /**
     * A new instance is made on each call, so every client gets its own. Level BODY passes headers
     * and bodies to the logger in every environment, but the logger writes to Logcat only when
     * isDevEnv() is true.
     */
    public static HttpLoggingInterceptor QbankLogHttpInter() {
        HttpLoggingInterceptor loggingInterceptor = null;

        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                if (isDevEnv()) {
                    Log.i("Qbank_Http", s);
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);



        return loggingInterceptor;
    }

    /**
     * True only for environment codes 193010 and 127474; any other code turns HTTP logging off.
     */
    private static boolean isDevEnv() {
        int env = AppInfo.getEnvironment();
        return env == 193010 || env == 127474;
    }

    public static OkHttpUtils getHttp(Context context) {
        String url = ShareUtil.getStringData(context, "api_duia_url", "https://api.learnhub.example/");
        // Other getters also set mRetrofit, so after any of them has run this check is decided by
        // mHttpUtils alone.
        if (mRetrofit != null && mHttpUtils != null) {
            return mHttpUtils;
        }
        try {

            // Default signer, used when the signkey preference is empty; it is replaced below when
            // a key is stored.
            SignInterceptor interceptor = new SignInterceptor();
            if (!TextUtils.isEmpty(ShareUtil.getStringData(context, "signkey", ""))) {
                // The values are the request parameter names handed to SignInterceptor with the
                // key; getDuiaHttp, getConfigsHttp and getRequestInspector build the same
                // four-entry map.
                HashMap<String, String> map = new HashMap<>();
                map.put("KEY_TOKEN", "signtoken");
                map.put("KEY_SIGN", "signature");
                map.put("KEY_PLATFORM", "platform");
                map.put("KEY_APP_VERSION", "appVersion");
                String deKey = ShareUtil.getStringData(context, "signkey", "");
                interceptor = new SignInterceptor(map, deKey);
            }


            Gson gson = new GsonBuilder().create();
            // OkHttp runs application interceptors in the order added, so the logger sees the
            // request after it has been signed.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(QbankLogHttpInter())
                    .build();
            // Retrofit rejects a base URL whose path does not end in '/'. A bad stored
            // api_duia_url therefore throws here, is logged below, and leaves both fields
            // unchanged, so a first call returns null.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mHttpUtils = mRetrofit.create(OkHttpUtils.class);
        } catch (Exception e) {
            Log.e("HttpServer", "erro msg:" + e.toString(), e);
        }

        return mHttpUtils;
    }


    /**
     * Uses a fixed host and a 10-second connect timeout. A failure is
     * logged and null is returned. The Context argument is not used.
     */
    public static OkHttpUtils getCCHttp(Context context) {
        // The cache check ignores mRetrofit, and this client is kept only in mCCHttpUtils.
        if (mCCHttpUtils != null) return mCCHttpUtils;
        try {
            Gson gson = new GsonBuilder().create();
            OkHttpUtils service = null;
            // LogInterceptor is a network interceptor, so it runs after SignInterceptor and the
            // logger and sees the request as it goes onto the connection.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new LogInterceptor())
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(QbankLogHttpInter())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://union.bokecc.com/file/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            service = retrofit.create(OkHttpUtils.class);
            mCCHttpUtils = service;
        } catch (Exception err) {
            Log.e("cchttp", err.toString());
            return null;
        }
        return mCCHttpUtils;
    }

    /**
     * Same build steps as getHttp, but with the api_duia_video_url preference, a no-argument
     * SignInterceptor, and no early return. On failure the previous mVideoHttpUtils, possibly
     * null, is returned.
     */
    public static OkHttpUtils getVideoHttp(Context context) {

        String url = ShareUtil.getStringData(context, "api_duia_video_url", "https://ketang.api.learnhub.example/");
        try {

            // Because mRetrofit is shared, once another getter has set it only mVideoHttpUtils
            // decides whether to rebuild.
            if (mRetrofit == null || mVideoHttpUtils == null) {


                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new SignInterceptor())
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                mVideoHttpUtils = mRetrofit.create(OkHttpUtils.class);
            }
        } catch (Exception e) {
            Log.e("HttpServer", "erro msg:" + e.toString(), e);
        }

        return mVideoHttpUtils;
    }

    /**
     * The host comes from the environment code, not from preferences, and the signer is the shared
     * instance from getRequestInspector.
     */
    public static OkHttpUtils getKeTangHttp(Context context) {


        String url = "https://ketang.api.learnhub.example/";
        // Environment codes: 127474 = test, 193010 = rd, anything else = release
        switch (AppInfo.getEnvironment()) {
            case 193010:
                url = "http://ketang.api.rd.learnhub.example/";
                break;
            case 127474:
                url = "http://ketang.api.test.learnhub.example/";
                break;
        }
        try {

            // The result goes to mTestHttpUtils; a failed build returns the field's previous
            // value, which is null on a first call.
            if (mRetrofit == null || mTestHttpUtils == null) {


                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(getRequestInspector())
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                mTestHttpUtils = mRetrofit.create(OkHttpUtils.class);
            }
        } catch (Exception e) {

        }

        return mTestHttpUtils;
    }

    /**
     * Applies the same environment switch to the api host and builds its own SignInterceptor from
     * the map and key constant, rather than using getRequestInspector's shared instance.
     */
    public static OkHttpUtils getDuiaHttp(Context context) {

        String url = "https://api.learnhub.example/";
        switch (AppInfo.getEnvironment()) {
            case 193010:
                url = "http://api.rd.learnhub.example/";
                break;
            case 127474:
                url = "http://api.test.learnhub.example/";
                break;
        }
        try {

            // This method never sets mRetrofit, so while no other getter has set it, every call
            // builds and stores a new service.
            if (mRetrofit == null || mDuiaHttpUtils == null) {


                HashMap<String, String> map = new HashMap<>();
                map.put("KEY_TOKEN", "signtoken");
                map.put("KEY_SIGN", "signature");
                map.put("KEY_PLATFORM", "platform");
                map.put("KEY_APP_VERSION", "appVersion");
                String deKey = "SIGN_SECRET_PLACEHOLDER";
                SignInterceptor interceptor = new SignInterceptor(map, deKey);


                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .addInterceptor(QbankLogHttpInter())

                        .build();
                // The Retrofit instance is used only to create the service and is not kept.
                mDuiaHttpUtils = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(OkHttpUtils.class);
            }
        } catch (Exception e) {

        }

        return mDuiaHttpUtils;
    }

    /**
     * Cached only in mConfigHttpUtils, so the api_config_url preference matters only on the first
     * successful build.
     */
    public static OkHttpUtils getConfigsHttp(Context context) {

        String url = ShareUtil.getStringData(context, "api_config_url", "https://api.learnhub.example/");
        try {

            if (mConfigHttpUtils == null) {


                HashMap<String, String> map = new HashMap<>();
                map.put("KEY_TOKEN", "signtoken");
                map.put("KEY_SIGN", "signature");
                map.put("KEY_PLATFORM", "platform");
                map.put("KEY_APP_VERSION", "appVersion");
                String deKey = "SIGN_SECRET_PLACEHOLDER";
                SignInterceptor interceptor = new SignInterceptor(map, deKey);


                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                mConfigHttpUtils = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(OkHttpUtils.class);
            }
        } catch (Exception e) {
            Log.e("HttpServer", "erro msg:" + e.toString(), e);
        }

        return mConfigHttpUtils;
    }

    /**
     * Uses the api_ruhang_url preference and a no-argument SignInterceptor, with LogInterceptor
     * placed ahead of it as an application interceptor.
     */
    public static OkHttpUtils getKJSHttp(Context context) {

        String url = ShareUtil.getStringData(context, "api_ruhang_url", "https://api.learnhub.example/");
        try {

            if (mKJSHttpUtils == null) {
                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new LogInterceptor())
                        .addInterceptor(new SignInterceptor())
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                mKJSHttpUtils = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(OkHttpUtils.class);
            }
        } catch (Exception e) {
            Log.e("HttpServer", "erro msg:" + e.toString(), e);
        }

        return mKJSHttpUtils;
    }


    /**
     * Base URL comes from api_tu_url, and this build also replaces the shared mRetrofit. Failures
     * are logged and printed, and the previous mDownHttpUtils is returned.
     */
    public static OkHttpUtils getDownHttp(Context context) {

        String url = ShareUtil.getStringData(context, "api_tu_url", "http://tu.learnhub.example");
        try {

            if (mDownHttpUtils == null || mDownHttpUtils == null) {
                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new SignInterceptor())
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                mDownHttpUtils = mRetrofit.create(OkHttpUtils.class);
            }
        } catch (Exception e) {
            Log.e("HttpServer", "erro msg:" + e.toString());
            e.printStackTrace();
        }

        return mDownHttpUtils;
    }

    public static String getZfbUrl() {
        String zfbUrl = "http://pay.test.learnhub.example/";
        String app = "alipayApp/appNotify";
        // versionCode: 1 = release, 2 = rd, anything else = test
        switch (VideoConstans.versionCode) {
            case 1:
                zfbUrl = "http://pay.learnhub.example/";
                break;
            case 2:
                zfbUrl = "http://pay.rd.learnhub.example/";
                break;
        }
        return zfbUrl + app;
    }


    /**
     * Takes no Context because the host comes only from the switch. Code 258546 picks the
     * front-api host, 193010 its rd host, and any other code the acct-front-api test host.
     */
    public static OkHttpUtils getNewKJSHttp() {
        String url = "http://acct-front-api.test.learnhub.example/";
        switch (AppInfo.getEnvironment()) {
            case 258546:
                url = "https://front-api.accountingtutor.example/";
                break;
            case 193010:
                url = "https://front-api.rd.accountingtutor.example/";
                break;
        }
        try {
            if (mNewKJSHttpUtils == null) {
                Gson gson = new GsonBuilder().create();
                // KjRequestInspector takes the place of SignInterceptor on this client.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new LogInterceptor())
                        .addInterceptor(new KjRequestInspector())
                        .addInterceptor(QbankLogHttpInter())
                        .build();
                // No RxJava2 factory is registered here, so Retrofit cannot adapt the Observable
                // or Flowable methods of OkHttpUtils through this client.
                mNewKJSHttpUtils = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                        .build().create(OkHttpUtils.class);
            }
        } catch (Exception e) {

        }
        return mNewKJSHttpUtils;
    }

    /**
     * Uses the same environment codes as getKeTangHttp. The hosts have no trailing slash, so any
     * path appended to them needs its own leading '/'.
     */
    public static String getPicHost() {
        String picHost = "https://img.accountingtutor.example";
        switch (AppInfo.getEnvironment()) {
            case 193010:
                picHost = "https://img.rd.accountingtutor.example";
                break;
            case 127474:
                picHost = "https://acct-img.test.learnhub.example";
                break;
        }
        return picHost;
    }

    /**
     * Creates one signer on first use and returns that same instance afterwards. Only
     * getKeTangHttp uses it here.
     */
    public static SignInterceptor getRequestInspector() {
        if (requestInspector == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("KEY_TOKEN", "signtoken");
            map.put("KEY_SIGN", "signature");
            map.put("KEY_PLATFORM", "platform");
            map.put("KEY_APP_VERSION", "appVersion");
            String deKey = "SIGN_SECRET_PLACEHOLDER";
            requestInspector = new SignInterceptor(map, deKey);
        }
        return requestInspector;
    }

}
