/*
 * An Observer base that routes each Resource emission to a success or an error callback.
 */
package com.evdanix.video.http

import androidx.lifecycle.Observer

/**
 * 将LiveData的各种状态抽象出来
 */
abstract class aObserver<T> : Observer<Resource<T?>> {
    abstract fun success(data: T?)
    abstract fun error(statusCode: String?,msg: String?)

    override fun onChanged(resource: Resource<T?>?) {
        if (resource == null) {
            return
        }
        when (resource.status) {
            Status.SUCCESS-> {
                // A SUCCESS with null data is reported as error(null, null), so success only ever
                // receives non-null data.
                if (resource.data == null) {
                    //数据为空
                    error(null,null)
                }else {
                    success(resource.data)
                }
            }
            Status.ERROR->{
                error(resource.statusCode,resource.message)
            }
        }
    }
}
