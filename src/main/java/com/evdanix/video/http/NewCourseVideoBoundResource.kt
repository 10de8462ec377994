/*
 * Builds a LiveData of Resource values from the database first and then the network, merged
 * together. Construction waits for the first database value, re-observes that source to store it
 * in dbResult, and calls fetchNet. A successful response passes through processNetResponse and
 * mergeResult; a non-null merge is published as success, and otherwise the body's status is
 * reported as an error. Failed, empty or null responses publish the cached value as success if
 * there is one, and an error otherwise.
 */
package com.evdanix.video.http

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evdanix.video.bean.BasicModel
import android.util.Log

abstract class NewCourseVideoBoundResource<ResultType, RequestType : BasicModel<ResultType>> {

    private val result = MediatorLiveData<Resource<ResultType?>>()

    init {
        val startTime = System.currentTimeMillis()
        val dbValue: LiveData<ResultType?> = loadFromDb()
        // The first database emission only triggers the network step; fetchFromNetwork captures
        // the value again.
        result.addSource(dbValue) { sourceData ->
            result.removeSource(dbValue)
            fetchFromNetwork(dbValue)
        }
        // This measures only the synchronous setup, not the wait for data.
        Log.d("TAG_CAST_TIME", "loadFromDb cast " + (System.currentTimeMillis() - startTime))
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType?>) {
        val startTime = System.currentTimeMillis()
        var dbResult: ResultType? = null
        // dbResult stays null if the network callback fires before the database delivers, so
        // mergeResult then sees no cached data.
        result.addSource(dbSource) { data ->
            dbResult = data
            result.removeSource(dbSource)
        }
        val apiResponse: LiveData<ApiResponse<RequestType>?> = fetchNet()
        result.addSource<ApiResponse<RequestType>?>(apiResponse) { response ->
            result.removeSource(apiResponse)
            if (response is ApiSuccessResponse<*>) {
                val successResponse = response as ApiSuccessResponse<RequestType>
                val newData: ResultType? =
                    processNetResponse(successResponse)
                // mergeResult receives the raw statusCode, and returning null turns the outcome
                // into an error carrying statusText.
                val result: ResultType? =
                    mergeResult(dbResult, newData, successResponse.body.statusCode)
                if (result != null) {
                    setValue(Resource.success(result))
                } else {
                    setNetErrorResource(null, successResponse.body.statusCode, successResponse.body.statusText)
                }
            } else if (response == null || response is ApiEmptyResponse<*>) {
                setNetErrorResource(dbResult, null, "empty")
            } else if (response is ApiErrorResponse<*>) {
                // A null response is handled like an empty one.
                setNetErrorResource(dbResult, null, response.errorMessage)
            }
        }
        Log.d("TAG_CAST_TIME", "fetchFromNetwork cast " + (System.currentTimeMillis() - startTime))
    }

    /**
     * For example, error message m with cached value X publishes success(X), and with no cache it
     * publishes error(m, null, null).
     */
    private fun setNetErrorResource(dbResult: ResultType?, statusCode: String?, errorMessage: String) {
        if (dbResult != null) {
            setValue(Resource.success(dbResult))
        } else {
            setValue(Resource.error(errorMessage, statusCode, null))
        }
    }

    /**
     * 将新值赋值
     *
     * @param newValue 值
     */
    @MainThread
    private fun setValue(newValue: Resource<ResultType?>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType?>> {
        return result
    }

    /**
     * 从DB加载数据
     *
     * @return 数据
     */
    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType?>

    /**
     * 从网络请求
     *
     * @return 数据
     */
    @MainThread
    protected abstract fun fetchNet(): LiveData<ApiResponse<RequestType>?>

    /**
     * 处理网络返回的对象，合成为一个对象
     *
     * @param response 数据
     * @return 数据
     */
    @MainThread
    protected abstract fun processNetResponse(response: ApiSuccessResponse<RequestType>): ResultType?

    /**
     * 合并数据库的数据和网络的数据
     *
     * @param dbResult  数据库的数据
     * @param netResult 网络的数据
     * @return 最终的数据
     */
    @MainThread
    protected abstract fun mergeResult(dbResult: ResultType?, netResult: ResultType?, statusCode: String): ResultType?
}
