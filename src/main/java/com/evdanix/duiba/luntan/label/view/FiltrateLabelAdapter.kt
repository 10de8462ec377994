/*
 * Shows each label from a search result as a list row. The row text is the label's showLabel, and
 * the row icon is a local drawable chosen by the row's layout position rather than by the label
 * itself, so the same label can get a different icon when the list changes.
 */
package com.evdanix.duiba.luntan.label.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.facebook.drawee.view.SimpleDraweeView
import imageutil.ResourceUris

class FiltrateLabelAdapter(data : MutableList<LabelLunTanHomeSearch>) :
    BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder>(R.layout.lt_sq_item_filtrate_label, data) {
    override fun convert(helper: BaseViewHolder, item: LabelLunTanHomeSearch?) {
        helper.setText(R.id.sq_item_filtrate_label_tv,item?.showLabel)
        val sdv = helper.itemView?.findViewById<SimpleDraweeView>(R.id.sq_item_filtrate_label_sdv)

        //按位置循环取标签图标
        val drawableId = pageLabelIcons[helper.layoutPosition%pageLabelIcons.size]
        sdv?.setImageURI(ResourceUris.resourceUri(drawableId), sdv.context)
    }

    private val pageLabelIcons = arrayOf(
        R.drawable.lt_sq_home_page_label_01,
        R.drawable.lt_sq_home_page_label_02,
        R.drawable.lt_sq_home_page_label_03,
        R.drawable.lt_sq_home_page_label_04,
        R.drawable.lt_sq_home_page_label_05,
        R.drawable.lt_sq_home_page_label_06,
        R.drawable.lt_sq_home_page_label_07,
        R.drawable.lt_sq_home_page_label_08,
        R.drawable.lt_sq_home_page_label_09,
        R.drawable.lt_sq_home_page_label_10,
        R.drawable.lt_sq_home_page_label_11,
        R.drawable.lt_sq_home_page_label_12
    )
}
