package com.evdanix.duiba.base_core.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the forum: one client per call, Gson for the bodies and RxJava 2
 * Observables for the replies.
 */
class HttpServer {

    companion object {

        /**
         * Page size that asks the server for the whole list at once.
         */
        const val NO_PAGING_IS_REQUIRED_SIZE = Int.MAX_VALUE

        /**
         * Read timeout in seconds for the ordinary requests.
         */
        const val readTimeDefault = 15L

        /**
         * Read timeout in seconds for sending a topic (pictures and audio take longer).
         */
        const val readTimeSendTopic = 60L

        @JvmStatic
        @JvmOverloads
        fun <T> createBaseService(baseUrl: String, service: Class<T>, readTimeSeconds: Long = readTimeDefault): T {
            val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(readTimeSeconds, TimeUnit.SECONDS)
                    .writeTimeout(readTimeSeconds, TimeUnit.SECONDS)
                    .build()
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service)
        }
    }
}
