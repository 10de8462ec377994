package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.View

/**
 * Told when an option of a VoteView is tapped; returns whether the view shows it as chosen now.
 */
interface VoteItemListener {
    fun onVoteClick(v: View?, position: Int, isClick: Boolean): Boolean
}
