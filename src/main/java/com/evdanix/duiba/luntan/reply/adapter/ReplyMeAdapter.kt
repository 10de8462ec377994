/*
 * Binds reply-to-me entries to rows showing emoji-rendered content, a time and an unread dot, and
 * supports swipe-to-delete. On attach it keeps the RecyclerView and installs a
 * RecyclerTouchListener, which uses the ChildFinder methods to find the touched row and its swipe
 * width. A delete tap sends the entry's id and position to a RemoveClickListener. Removing the row
 * is a separate removeItem call.
 */
package com.evdanix.duiba.luntan.reply.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.RecyclerTouchListener
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe

class ReplyMeAdapter(context: Context, data: MutableList<TopicGeneralRelyMe>?) :
    BaseQuickAdapter<TopicGeneralRelyMe, BaseViewHolder>(R.layout.lt_item_mine_reply_me_item, data),
    RecyclerTouchListener.ChildFinder {
    private var removeClickListener: RemoveClickListener? = null
    override fun convert(helper: BaseViewHolder, me: TopicGeneralRelyMe?) {
        val content = FaceEdiText.buildEmojiText(mContext, me?.replyContent)
        helper.setText(R.id.activity_mine_reply_me_content_tv, content)
        helper.setText(R.id.activity_mine_reply_me_time_tv, me?.duiaTopicTime)
        // The red dot shows only when isRead is 0, and a null entry hides it.
        helper.setVisible(R.id.activity_mine_reply_me_reddot_sdv, me != null && me.isRead == 0)


        val tvDelete = helper.itemView?.findViewById<TextView>(R.id.tv_delete)
        // adapterPosition is read at tap time, so the index reflects rows removed since binding.
        tvDelete?.setOnClickListener { view -> onDeleteClick(helper.adapterPosition) }
    }


    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * Both finder methods return null until the adapter is attached.
     */
    override fun findViewHolderForChild(childView: View): RecyclerView.ViewHolder? {
        return recyclerView?.getChildViewHolder(childView)
    }


    override fun findChildViewUnder(i: Float, i1: Float): View? {
        return recyclerView?.findChildViewUnder(i, i1)
    }

    /**
     * Swipe distance is the declared width of the row's second child, e.g. 80 px for an 80 px
     * delete button. Rows that are not a LinearLayout give 0.
     */
    override fun getSwipeWidth(holder: RecyclerView.ViewHolder): Int {
        val view = holder.itemView
        if (view is LinearLayout) {
            val width = view.getChildAt(1).layoutParams.width
            return width
        }
        return 0
    }

    /**
     * Only reports the entry's id and position, and the row stays until removeItem is called.
     */
    fun onDeleteClick(position: Int) {
        removeClickListener?.onItemDelete(this.mData[position].id, position)
    }

    fun removeItem(position: Int) {
        this.mData.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setRemoveClickListener(listener: RemoveClickListener) {
        this.removeClickListener = listener
    }

    interface RemoveClickListener {
        /**
         * 删除按钮点击回调
         *
         * @param position 删除item下标
         */
        fun onItemDelete(id: Long, position: Int)
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView.addOnItemTouchListener(RecyclerTouchListener(recyclerView.context, this))
    }

}
