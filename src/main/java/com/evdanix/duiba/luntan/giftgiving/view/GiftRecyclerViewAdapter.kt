/*
 * Binds gift goods into fixed-width grid cells and highlights the one the gift dialog has
 * selected. The cell width is computed once per adapter in init, and convert applies it to every
 * item view it binds. Selection is not stored here: convert reads GiftGivingDialog.selectedGoods
 * on each bind, so the highlight only moves when the list is rebound.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log
import util.DensityUtil2
import app.gift.giving.GiftGivingDialog

/**
 * Description: 礼物赠送商品列表Adapter
 */
class GiftRecyclerViewAdapter(giftList: List<GoodsDetail>?) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_gift_giving, giftList) {

    companion object {
        var spanCount = 4
            private set
        /**
         * Computed once, when the companion is first loaded, from the application context; it is
         * also the column gap in the width formula in init.
         */
        val itemSpacing = DensityUtil2.dpToPx(ApplicationHelper.mAppContext, 4f).toInt()
    }

    /**
     * Replaced in init before any bind, so this starting value never reaches a layout.
     */
    private var itemWidth = -5

    init {
        val screenWidth = DensityUtil2.getScreenWidth(ApplicationHelper.mAppContext)
        val leftRightSpacing = DensityUtil2.dpToPx(ApplicationHelper.mAppContext, 15f).toInt()
        // Example for a 1080px screen at density 3: 15dp is 45px and 4dp is 12px, so the width is
        // (1080 − 45 − 45 − 12×3) / 4 = 954 / 4 = 238px after integer division.
        itemWidth = (screenWidth - leftRightSpacing - leftRightSpacing - itemSpacing * (spanCount - 1)) / spanCount
        Log.d("GiftRecyclerViewAdapter", "PIC_WIDTH_HEIGHT = $itemWidth")
    }

    override fun convert(helper: BaseViewHolder, item: GoodsDetail?) {
        val giftSdv = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_sdv) as SimpleDraweeView }
        val nameTv = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_name_tv) as TextView }
        val integralTv = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_the_integral_tv) as TextView }

        // 修改ItemView的宽高
        helper.itemView?.layoutParams = ViewGroup.LayoutParams(
                itemWidth,
                helper.itemView?.layoutParams?.height ?: DensityUtil2.dpToPx(mContext, 105f).toInt()
        )
        item?.let {
            giftSdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it.imgUrl))
            nameTv?.text = it.goodsName
            integralTv?.text = it.money.toString() + mContext.getString(R.string.lt_select_gift_giving_integral_text)
            val selectedGoods = GiftGivingDialog.selectedGoods
            // The else branch clears the background because holders are reused; without it, a cell
            // that once showed the selected gift would keep the checked background.
            if (selectedGoods != null
                    && selectedGoods.id == it.id) {
                helper.itemView?.setBackgroundResource(R.drawable.lt_gift_checked_bg)
            } else {
                helper.itemView?.background = null
            }
        }
    }

}
