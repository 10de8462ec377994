/*
 * Holds a vote-data response string and passes it to VoteDataManager's updateVoteData when a
 * scheduler runs it.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import rxbus.VoteDataManager

internal class H5VoteDataRunnable
internal constructor(private val response: String?) : Runnable {

    override fun run() {
        VoteDataManager.getInstance().updateVoteData(response)
    }
}
