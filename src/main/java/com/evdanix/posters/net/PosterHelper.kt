/*
 * Builds Retrofit proxies of PosterApi for two host families that share one OkHttp client held in
 * the companion object. makeDuiaRequest and makeRequest each call manualInitial when the client is
 * null, then build a new Retrofit with an RxJava2 call adapter, a Gson converter and a base URL
 * picked from AppInfo.getEnvironment(). destroy clears the client, so the next factory call
 * rebuilds it.
 */
package com.evdanix.posters.net

import com.evdanix.signature.SignInterceptor
import config.AppInfo
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PosterHelper {
    companion object {
        /**
         * Null until manualInitial runs, and null again after destroy.
         */
        private var client: OkHttpClient? = null
        @JvmStatic
        fun destroy() {
            // PosterApi instances built earlier keep the client they were given; only later
            // factory calls get a new one.
            client = null
        }

        @JvmStatic
        fun makeDuiaRequest(): PosterApi {
            if (client == null) {
                manualInitial()
            }
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory((GsonConverterFactory.create()))
                .client(client!!)
                .baseUrl(
                    // 按运行环境选择接口地址
                    when (AppInfo.getEnvironment()) {
                        // Environment codes 127474 and 193010 pick the test and rd hosts; any
                        // other value falls back to the HTTPS production host.
                        127474 -> "http://ketang.api.test.company.example/"
                        193010 -> "http://ketang.api.rd.company.example/"
                        else -> "https://ketang.api.company.example/"
                    }
                ).build().create(PosterApi::class.java)
        }

        /**
         * Same construction as makeDuiaRequest, but against the advert hosts.
         */
        @JvmStatic
        fun makeRequest(): PosterApi {
            if (client == null) {
                manualInitial()
            }
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory((GsonConverterFactory.create()))
                .client(client!!)
                .baseUrl(
                    // 按运行环境选择接口地址
                    when (AppInfo.getEnvironment()) {
                        127474 -> "http://advert.api.test.company.example/"
                        193010 -> "http://advert.api.rd.company.example/"
                        else -> "https://advert.api.company.example/"
                    }
                ).build().create(PosterApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            client = OkHttpClient.Builder()
                .addInterceptor(SignInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor().apply {
                        // At level NONE the logging interceptor writes nothing.
                        level = HttpLoggingInterceptor.Level.NONE
                    }
                )
                .callTimeout(7L, TimeUnit.SECONDS)
                .hostnameVerifier { hostname, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                }
                .build()
        }
    }
}
