/*
 * Shows TopicGeneral items as list rows with title, content, time and group name. Once a removal
 * listener is set, each row also gets an option button. Tapping it opens an action sheet with a
 * delete item and then a confirm dialog. On confirm, the listener gets the item's id and position.
 * removeItem and clearData change the backing list and notify the view.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import dialog.DialogUtils

class MyPostAdapter(val context: Context, data: List<TopicGeneral>?) :
        BaseQuickAdapter<TopicGeneral, BaseViewHolder>(R.layout.lt_activity_mine_my_post_item, data) {
    var removeClickListener: RemoveClickListener? = null
        /**
         * Only setOnRemoveClickListener can assign this.
         */
        private set

    override fun convert(helper: BaseViewHolder, item: TopicGeneral?) {
        helper.setText(R.id.activity_mine_my_post_title_tv, item?.title)
        helper.setText(R.id.activity_mine_reply_me_content_tv, item?.content)
        helper.setText(R.id.activity_mine_my_post_time_tv, item?.getDuiaTopicTime())
        helper.setText(R.id.activity_mine_my_post_categary_tv, item?.groupName)
        // With no listener, the option button is never bound, so delete is never offered.
        if (null != removeClickListener)
            bindOptionView(helper)
    }

    private fun bindOptionView(helper: BaseViewHolder?) {
        val optionBnt = helper?.itemView?.findViewById<TextView>(R.id.option_ic)
        optionBnt?.visibility = View.VISIBLE
        optionBnt?.setOnClickListener {
            // The position is read when the button is clicked, not when the row is bound.
            openSelDialog(helper?.let { it1 -> it1.getPosition() }!!)
        }
    }

    private fun openSelDialog(index: Int) {
        ActionSheetDialog(context)
                .builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        DialogUtils.showConfirmDialog(context, "取消", "确认", "确认删除？", false, {
                            // The id is looked up in mData at the index captured when the sheet
                            // opened.
                            removeClickListener?.onItemRemove(mData[index].id, index)
                        }, {})

                    }
                }).show()
    }

    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun removeItem(index: Int) {
        // The index must lie inside mData, or removeAt throws IndexOutOfBoundsException.
        mData.removeAt(index)
        notifyItemRemoved(index)
    }

    fun setOnRemoveClickListener(removeClickListener: RemoveClickListener) {
        this.removeClickListener = removeClickListener
    }

    interface RemoveClickListener {
        fun onItemRemove(topId: Long, position: Int)
    }
}
