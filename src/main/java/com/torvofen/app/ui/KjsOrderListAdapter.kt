/*
 * Binds each order to a list row, showing the name with a "会员" suffix, the pay time, and the cost
 * price prefixed with "¥ ".
 */
package com.torvofen.app.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvofen.app.R
import com.torvofen.app.bean.KjsOrderBean

class KjsOrderListAdapter : BaseQuickAdapter<KjsOrderBean, BaseViewHolder>(R.layout.kjs_order_list_item) {

    override fun convert(helper: BaseViewHolder, bean: KjsOrderBean?) {
        helper.setText(R.id.kjs_order_list_tv_name, bean?.getComName().toString() + "会员")
        helper.setText(R.id.kjs_order_list_tv_time, bean?.getPayTime())
        helper.setText(R.id.kjs_order_list_tv_costPrice, "¥ " + bean?.getCostPrice())
    }
}
