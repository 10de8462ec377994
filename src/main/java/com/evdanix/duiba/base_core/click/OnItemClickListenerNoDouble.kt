package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An item click listener of a list that drops a click coming within 500 ms of the one before, so a
 * double tap opens a screen once.
 */
abstract class OnItemClickListenerNoDouble : BaseQuickAdapter.OnItemClickListener {
    private var lastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            itemClickListenerNoDoubleClick(adapter, view, position)
        }
    }

    abstract fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 500L
    }
}
