package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A child view click listener of a list that drops a click coming within 500 ms of the one before.
 */
abstract class OnItemChildClickListenerNoDouble : BaseQuickAdapter.OnItemChildClickListener {
    private var lastClickTime = 0L

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= OnItemClickListenerNoDouble.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            itemChildClickListenerNoDoubleClick(adapter, view, position)
        }
    }

    abstract fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
