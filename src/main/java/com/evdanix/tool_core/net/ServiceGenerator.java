/*
 * Builds Retrofit service proxies with Gson conversion and RxJava2 call adapters. One Retrofit is
 * cached per baseUrl string in a static map, and access is guarded by the class lock.
 */
package com.evdanix.tool_core.net;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 baseUrl 创建 Retrofit 接口, 每个 baseUrl 的 Retrofit 只创建一次
 */
public class ServiceGenerator {

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static synchronized <S> S getCustomService(String baseUrl, Class<S> serviceClass) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Entries are keyed by the exact string, so two spellings of the same address get
            // separate Retrofit instances.
            RETROFITS.put(baseUrl, retrofit);
        }
        // A new proxy is created on every call; only the Retrofit is reused.
        // Retrofit.Builder.baseUrl throws for a URL whose path does not end in '/'.
        return retrofit.create(serviceClass);
    }
}
