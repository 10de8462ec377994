/*
 * Adapts Retrofit calls into LiveData. The factory checks the declared return type and, for a
 * LiveData of a parameterized ApiResponse, builds an adapter carrying the inner body type. The
 * adapter wraps each Call in a LiveData that enqueues it once and posts the ApiResponse made from
 * the response or the failure.
 */
package com.evdanix.video.http

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets Retrofit methods return LiveData<ApiResponse<T>>: the call is made when the LiveData gets
 * its first observer, and its outcome is posted once.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask the next registered factory for any return type other
        // than LiveData.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        // The cast assumes LiveData is declared with a type argument: for
        // LiveData<ApiResponse<User>> this gives ApiResponse<User>, and the step at the end of the
        // method gives User.
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be an ApiResponse")
        }
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("ApiResponse must be parameterized")
        }
        val bodyType = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            /**
             * Each adapted LiveData has its own flag, so each one sends its call at most once.
             */
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet lets only the first activation enqueue the call, so observers that
                // come and go later get the posted value and cause no second request.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue may be called from any thread, so the outcome is delivered
                            // whatever thread Retrofit runs this callback on.
                            postValue(ApiResponse.create(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.create(throwable))
                        }
                    })
                }
            }
        }
    }
}
