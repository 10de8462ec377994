/*
 * Binds one picture per cell into a SimpleDraweeView and keeps no state beyond the list handed to
 * BaseQuickAdapter.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The row of avatars of the users who joined an activity topic.
 */
class TopicHuoDongJoinHImgAdapter(data: List<TopicSpecial.UsersListBean>) : BaseQuickAdapter<TopicSpecial.UsersListBean, BaseViewHolder>(R.layout.lt_item_huodong_join_himg, data) {

    override fun convert(helper: BaseViewHolder, item: TopicSpecial.UsersListBean) {
        // picUrl is passed to HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion as it is, and
        // Uri.parse reads whatever that call returns.
        helper.getView<SimpleDraweeView>(R.id.lt_item_huodong_join_himg_sdv)
                .setImageURI(Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.picUrl)))
    }
}
