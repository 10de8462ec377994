package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The row of medals on another user's page: one medal (a goods the user has bought) a cell, its
 * picture and its name.
 */
class OtherPersionMetalAdapter(data: List<GoodsDetail>) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_other_persion_metal, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsDetail) {
        helper.getView<SimpleDraweeView>(R.id.lt_item_other_persion_metal_sdv)
                .setImageURI(Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.imgUrl)))
        helper.setText(R.id.lt_item_other_persion_metal_name_tv, item.goodsName)
    }
}
