package com.evdanix.video.http

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.evdanix.video.bean.BasicModel

/**
 * Network-only resource of the course servers. Status code "000000" is a success: the data is
 * handed to saveToDb (on the disk executor) and published; any other code, an empty answer or a
 * failed request is published as an error with the server's text and code.
 */
abstract class KjBoundResource<ResultType, RequestType : BasicModel<ResultType>?> {

    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        val apiResponse = fetchNet()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse<*> -> {
                    val body = (response as ApiSuccessResponse<RequestType>).body
                    if (body != null && "000000" == body.statusCode) {
                        val data = body.data
                        AppExecutors.diskIO().execute { saveToDb(data) }
                        setValue(Resource.success(data))
                    } else {
                        setValue(Resource.error(body?.statusText ?: "empty", body?.statusCode, null))
                    }
                }
                is ApiErrorResponse<*> -> setValue(Resource.error(response.errorMessage, null, null))
                else -> setValue(Resource.error("empty", null, null))
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun saveToDb(item: ResultType?)

    @MainThread
    protected abstract fun fetchNet(): LiveData<ApiResponse<RequestType>?>
}
