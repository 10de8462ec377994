/*
 * Builds a LiveData of Resource values that tries the network first and falls back to the
 * database. Construction calls fetchNet and handles only its first emission. A body with the
 * success code goes through processResponse, is published and is then saved on the disk executor.
 * Any other outcome asks shouldLoadDb and publishes either the first database value or an error.
 * Callers read the outcome through asLiveData.
 */
package com.evdanix.video.http

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evdanix.video.bean.BasicModel

abstract class NewCourseBoundResource<ResultType, RequestType : BasicModel<ResultType>> {

    private val result = MediatorLiveData<Resource<ResultType?>>()

    init {
        // This runs during construction, so the subclass overrides are called before the subclass
        // constructor body has run.
        fetchFromNetwork()
    }

    private fun fetchFromNetwork() {
        val apiResponse = fetchNet()

        // The observer detaches itself first, so later emissions from the same network LiveData
        // are ignored.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            if (response is ApiSuccessResponse<*>) {
                val successResponse = response as ApiSuccessResponse<RequestType>
                // "000000" 表示请求成功
                if ("000000" == successResponse.body.statusCode) {
                    val responseData = processResponse(successResponse)
                    setValue(Resource.success(responseData))
                    // The save runs after the value has already been published, so observers do
                    // not wait for the database write.
                    AppExecutors.diskIO().execute { saveToDb(responseData) }
                } else {
                    if (shouldLoadDb()) {
                        val dbValue = loadFromDb()
                        // Only the first database value is used, and a null one falls back to the
                        // server's statusText and statusCode as the error.
                        result.addSource(dbValue) { sourceData ->
                            result.removeSource(dbValue)
                            if (sourceData != null) {
                                setValue(Resource.success(sourceData))
                            } else {
                                val body = successResponse.body
                                setValue(Resource.error(body.statusText, body.statusCode, null))
                            }
                        }
                    } else {
                        val body = successResponse.body
                        setValue(Resource.error(body.statusText, body.statusCode, null))
                    }
                }
            } else if (shouldLoadDb()) {
                // For error, empty or null responses with fallback allowed, a null database value
                // becomes the error "empty" with no status code.
                val dbValue = loadFromDb()
                result.addSource(dbValue) { response1 ->
                    result.removeSource(dbValue)
                    if (response1 != null) {
                        setValue(Resource.success(response1))
                    } else {
                        setValue(Resource.error("empty", null, null))
                    }
                }
            } else {
                if (response is ApiErrorResponse<*>) {
                    setValue(
                        Resource.error(
                            (response as ApiErrorResponse<RequestType?>).errorMessage,
                            null,
                            null
                        )
                    )
                } else {
                    setValue(Resource.error("empty", null, null))
                }
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType?>) {
        // Resource is a data class, so this compares by content and skips re-emitting an identical
        // value.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType?>> {
        return result
    }

    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): ResultType? {
        return response.body.data
    }

    /**
     * 从DB加载数据
     *
     * @return 数据
     */
    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType?>

    /**
     * 是否应该从DB加载数据
     *
     * @return 是否加载
     */
    @MainThread
    protected abstract fun shouldLoadDb(): Boolean

    /**
     * 从网络拉取数据
     *
     * @return 数据
     */
    @MainThread
    protected abstract fun fetchNet(): LiveData<ApiResponse<RequestType>?>

    /**
     * 将数据存储到数据库
     *
     * @param result 数据
     */
    @WorkerThread
    protected abstract fun saveToDb(result: ResultType?)
}
