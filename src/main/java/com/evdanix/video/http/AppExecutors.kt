package com.evdanix.video.http

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executors of the video data layer: diskIO runs database writes off the main thread, one at
 * a time.
 */
object AppExecutors {
    private val diskIO: Executor = Executors.newSingleThreadExecutor()

    fun diskIO(): Executor = diskIO
}
