package com.evdanix.video.http

import androidx.lifecycle.Observer

/**
 * Observer of a Resource: a success with data goes to success(), anything else to error().
 * error() may be left out by callers that only care about data.
 */
abstract class KjObserver<T> : Observer<Resource<T>> {
    abstract fun success(data: T)

    open fun error(statusCode: String?, message: String?) {}

    override fun onChanged(resource: Resource<T>?) {
        if (resource == null) {
            return
        }
        when (resource.status) {
            Status.SUCCESS -> {
                val data = resource.data
                // A success without data is reported as an error with both arguments null.
                if (data == null) {
                    error(null, null)
                } else {
                    success(data)
                }
            }
            Status.ERROR -> error(resource.statusCode, resource.message)
        }
    }
}
