/*
 * Each page shows a category's name and its today, total and online counts, plus a "more" link and
 * a nested vertical list of topics driven by TopicListAdapter2. The nested adapter is created on a
 * bean's first bind and stored in bean.adapter, so later binds reuse it and only push fresh
 * cateNameBeans into it. Taps on "more" go to the OnPracticeClickListener. Taps on a topic open
 * TopicDetailActivity with that topic's id. setItems replaces all pages.
 */
package app.forum.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.view.PracticeRecyclerView
import com.evdanix.tool_core.base.ViewClickListener
import com.evdanix.tool_core.helper.ClickHelper

class PracticePagerAdapter(private val context: Context?) :
    RecyclerView.Adapter<PracticePagerAdapter.PracticeViewHolder>() {
    private var items = mutableListOf<PracticeDataBean>()
    private var clickListener: OnPracticeClickListener? = null
    /**
     * Holds only the layout manager created by the most recent first-time bind.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The nested adapter most recently created in onBindViewHolder. Topic click handling is
     * attached through this field.
     */
    private var topicAdapter: TopicListAdapter2? = null


    override fun onBindViewHolder(holder: PracticeViewHolder, position: Int) {
        if (items.isNotEmpty()) {
            val bean = items[position]
            holder.getTitleView().text = bean.cateName
            // Reattached on every bind. The handler ignores position and just notifies
            // clickListener with no arguments.
            ClickHelper.setOnClick(holder.getMoreView(), object : ViewClickListener {
                override fun onClick(v: View) {
                    clickListener?.onClick()
                }
            })
            holder.getTodayView().text = "${bean.pageNumBean.today}"

            // Totals above 500000 are capped at the text "50w". For example, 600000 shows "50w",
            // while 500000 itself shows "500000".
            val total = if (bean.pageNumBean.total > 500000) {
                "50w"
            } else {
                "${bean.pageNumBean.total}"
            }

            holder.getTotalView().text = total
            holder.getOnlineView().text = "${bean.pageNumBean.online}"

            // The first bind of a bean builds its adapter and stores it on the bean. Rebinding the
            // same bean in a recycled view therefore reuses that adapter instead of building
            // another.
            if (bean.adapter == null) {
                // context must be non-null here, or the !! throws.
                val adapter = TopicListAdapter2(context!!, bean.cateNameBeans)
                topicAdapter = adapter
                layoutManager = LinearLayoutManager(context)
                layoutManager!!.orientation = LinearLayoutManager.VERTICAL
                holder.getRecyclerView()?.layoutManager = layoutManager
                holder.getRecyclerView()?.adapter = adapter
                bean.adapter = adapter
            } else {
                val adapter = bean.adapter as TopicListAdapter2
                adapter.updateData(bean.cateNameBeans)
                // A recycled view may already carry a layout manager, so one is only added when it
                // is missing.
                if (holder.getRecyclerView()?.layoutManager == null) {
                    holder.getRecyclerView()?.layoutManager = LinearLayoutManager(holder.itemView.context)
                }
                holder.getRecyclerView()?.adapter = adapter
            }


        }

        // This runs on every bind, even when items is empty, and it targets whichever nested
        // adapter was created last, not necessarily the one for this position.
        topicAdapter?.setClickListener(object : TopicListAdapter2.OnTopicClickListener {
            override fun onItemClick(position: Int, bean: CateNameBean) {
                //item点击事件
                TopicDetailActivity.start(context, bean.id)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PracticeViewHolder {
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.lt_practice_viewpager_item, parent, false)
        return PracticeViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setClickListener(listener: OnPracticeClickListener) {
        clickListener = listener
    }

    fun setItems(dataList: List<PracticeDataBean>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }


    class PracticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.p_item_title)
        private val moreView: TextView = itemView.findViewById(R.id.p_item_more)
        private val todayView: TextView = itemView.findViewById(R.id.p_item_jiedanum)
        private val totalView: TextView = itemView.findViewById(R.id.p_item_zongjiedanum)
        private val onlineView: TextView = itemView.findViewById(R.id.p_item_zaixiannum)
        /**
         * Nullable, so every nested-list step is skipped through ?. when the inflated layout lacks
         * this view.
         */
        private val recyclerView: PracticeRecyclerView? = itemView.findViewById(R.id.p_item_list)

        fun getTodayView(): TextView {
            return todayView
        }

        fun getMoreView(): TextView {
            return moreView
        }

        fun getRecyclerView(): PracticeRecyclerView? {
            return recyclerView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getOnlineView(): TextView {
            return onlineView
        }

        fun getTotalView(): TextView {
            return totalView
        }

    }

    interface OnPracticeClickListener {
        fun onClick()
    }
}
