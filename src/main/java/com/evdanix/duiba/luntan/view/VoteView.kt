package com.evdanix.duiba.luntan.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.luntan.topiclist.adapter.VoteItemListener

/**
 * The options of a vote, one row each, with the share of votes (percent) of each option. Tapping a
 * row asks the listener; select(position) marks the chosen row. The animation rate is the length
 * (milliseconds) of the fade in of the shares once shown; 0 shows them at once.
 */
class VoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var voteListener: VoteItemListener? = null
    private var animationRate: Long = 0

    init {
        orientation = VERTICAL
    }

    fun setData(data: LinkedHashMap<String, Int>) {
        removeAllViews()
        data.entries.forEachIndexed { index, entry ->
            val row = TextView(context)
            row.text = "${entry.key}  ${entry.value}%"
            row.setOnClickListener { v ->
                if (voteListener?.onVoteClick(v, index, true) == true) {
                    select(index)
                }
            }
            addView(row)
        }
    }

    fun setAnimationRate(rate: Long) {
        animationRate = rate
    }

    fun setAnimationRate(rate: Int) = setAnimationRate(rate.toLong())

    /**
     * Marks the row at position as chosen; -1 marks none.
     */
    fun select(position: Int) {
        for (i in 0 until childCount) {
            val row: View = getChildAt(i)
            row.isSelected = i == position
            if (animationRate > 0) {
                row.alpha = 0f
                row.animate().alpha(1f).setDuration(animationRate).start()
            }
        }
    }

    fun setVoteListener(listener: VoteItemListener) {
        voteListener = listener
    }
}
