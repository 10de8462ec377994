/*
 * Caches one Retrofit instance per base URL and builds KjsBaseService implementations from it.
 * getService looks up the URL, which defaults to getUrl's environment choice. On a miss it builds
 * an OkHttp client with two interceptors and a 30-second connect timeout, then caches the Retrofit
 * built on it.
 */
package com.torvofen.app.net

import com.evdanix.signature.LogInterceptor

import com.google.gson.GsonBuilder

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import config.AppInfo

import logging.LogPrinter

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {
    /**
     * The key is the base URL, and getService writes each distinct URL only once.
     */
    var mServiceMap: MutableMap<String, Retrofit> = LinkedHashMap()

    /**
     * log拦截器
     */
    fun KjsLogHttpInter(): KjsHttpLoggingInterceptor {
        val loggingInterceptor = KjsHttpLoggingInterceptor(KjsHttpLoggingInterceptor.Logger { message ->
            LogPrinter.Companion.log("", "" + message)
        })
        loggingInterceptor.setLevel(KjsHttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor
    }

    fun getService(
        url: String = getUrl()
    ): KjsBaseService {

        var service: Retrofit? = mServiceMap[url]

        if (service == null) {
            val gson = GsonBuilder()
                .create()
            val okhttp = OkHttpClient.Builder()
                .addInterceptor(LogInterceptor())
                .addInterceptor(RetrofitUtil.KjsLogHttpInter())
                .connectTimeout(
                    30,
                    TimeUnit.SECONDS

                )
            service = Retrofit.Builder()
                .baseUrl(url)
                .client(okhttp.build())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        gson

                    )
                )
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            mServiceMap.put(url, service)
        }
        // A new proxy is created on every call over the cached Retrofit, and the non-null
        // assertion holds because the miss branch assigns service.
        return service!!.create(KjsBaseService::class.java)
    }


    /**
     * The default argument is evaluated on each getService call, so a changed environment selects
     * a different cache key.
     */
    fun getUrl(): String {
        return when (AppInfo.getEnvironment()) {
            193010 -> ""
            127474 -> "http://api-test.example"
            else -> ""
        }
    }
}
