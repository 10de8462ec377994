package com.evdanix.privacyguide.initcaller

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExecutorInitializer : InitTaskQueue() {

    /**
     * There is only one worker thread, so async tasks run one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Runs all collected tasks in priority order; async tasks are submitted to the single-thread executor.
     */
    fun executeAll() {
        getTasks().forEach {
            if (it is AsyncCapable && it.isAsync.invoke()) {
                executor.submit(TaskRunnable(it))
            } else {
                // A synchronous task blocks the caller's thread until it finishes, before later
                // tasks are reached.
                it.execute()
            }
        }
    }

    private class TaskRunnable(private val executable: Executable) : Runnable{

        override fun run() {
            executable.execute()
        }

    }

}
