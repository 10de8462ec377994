/*
 * The two outcomes a Resource can report.
 */
package com.evdanix.video.http

enum class Status {
    SUCCESS,
    ERROR
}
