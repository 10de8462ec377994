package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView
import util.DensityUtil2

/**
 * The picture grid of a topic row: one picture a cell; the "more" flag item shows a "more" cell
 * instead of a picture.
 */
class TopicOtherImgListAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_topic_other_img, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val picView = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)
        val moreView = helper.getView<View>(R.id.lt_item_topic_other_img_more_tv)
        if (item == MORE_IMG_FLAG) {
            picView.visibility = View.GONE
            moreView.visibility = View.VISIBLE
        } else {
            moreView.visibility = View.GONE
            picView.visibility = View.VISIBLE
            picView.setImageURI(Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item)))
        }
    }

    companion object {
        private const val MORE_IMG_FLAG = "lt_topic_other_img_more"

        /** The gap between two cells, in pixels. */
        @JvmStatic
        fun itemSpace(): Int = DensityUtil2.dp2px(ApplicationHelper.mAppContext, 5f)

        /** The item that stands for "more pictures than shown". */
        @JvmStatic
        fun moreImgFlag(): String = MORE_IMG_FLAG
    }
}
