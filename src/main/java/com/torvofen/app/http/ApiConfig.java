package com.torvofen.app.http;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The servers of the older native home: the API that its screens call through Retrofit (RxJava 1)
 * and the base of the web pages that they open.
 */
public class ApiConfig {

    /** The app's API server in this ("test") build. */
    private static final String SERVER_URL = "http://kjs-api-test.example/";
    /** The web pages (vip, orders, coupons, plans, questions) in this build. */
    private static final String WEB_BASE_URL = "http://kjs-h5-test.example/";

    private static ApiService apiService;

    public static String getBaseUrl() {
        return WEB_BASE_URL;
    }

    /**
     * The API server; with notify true, the address on it that the payment provider reports a
     * payment to.
     */
    public static String getServerUrl(boolean notify) {
        return notify ? SERVER_URL + "pay/alipayNotify" : SERVER_URL;
    }

    public static String getWebBaseUrl() {
        return WEB_BASE_URL;
    }

    /**
     * The one service that all the API calls go through; getApi, getApiService and getService
     * are the names that the screens know it by.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(SERVER_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static ApiService getApi() {
        return getApiService();
    }

    public static ApiService getService() {
        return getApiService();
    }
}
