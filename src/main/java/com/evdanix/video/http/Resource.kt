/*
 * An immutable wrapper that pairs a status with optional data, a server status code and a message.
 */
package com.evdanix.video.http

data class Resource<T> (
    val status: Status,
    val data: T?,
    val statusCode:String?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T?) = Resource(Status.SUCCESS, data,null,null)

        fun <T> error(msg: String, statusCode:String?,data: T?) = Resource(Status.ERROR, data, statusCode,msg)
    }
}
