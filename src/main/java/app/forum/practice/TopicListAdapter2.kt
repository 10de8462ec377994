/*
 * Shows up to three topic rows, each with a title, a read count and a creation date. The
 * constructor fills items from the given list, and updateData later replaces them and refreshes.
 * Tapping a row passes its position and bean to the OnTopicClickListener, if one is set.
 */
package app.forum.practice

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.tool_core.base.ViewClickListener
import com.evdanix.tool_core.helper.ClickHelper

import app.support.DateFormatter

class TopicListAdapter2(
    private val context: Context,
    list: List<CateNameBean>
) : RecyclerView.Adapter<TopicListAdapter2.TopicViewHolder>() {
    private val items: MutableList<CateNameBean> = mutableListOf()
    private var clickListener: OnTopicClickListener? = null


    init {
        items.clear()
        items.addAll(list)
    }


    override fun onBindViewHolder(holder: TopicViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.getTitleView()?.text = items[position].topic
        //阅读数大于等于10万，则显示10w，否则正常显示
        val s = if (items[position].viewNum < 100000) {
            // For example, 99999 gives "99999阅读" and 100000 gives "10w阅读".
            items[position].viewNum.toString() + "阅读"
        } else {
            "10w阅读"
        }
        holder.getReadNumView()?.text = s
        //创建时间格式化
        holder.getTimeView()?.text = DateFormatter.formatDate(items[position].createTime, "yyyy-MM-dd")

        ClickHelper.setOnClick(holder.getItemLayout(), object : ViewClickListener {
            override fun onClick(v: View) {
                // The lambda captures the position from bind time, which the lint suppression on
                // the parameter permits. It reads items[position] only when tapped, so it sees
                // whatever list updateData has installed by then.
                clickListener?.onItemClick(position, items[position])
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.lt_practice_rcy_item, parent, false)
        return TopicViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Caps the visible rows at three. For example, 5 items show 3 rows and 2 items show 2, so
        // any items after the third are never bound.
        return if (items.size > 3) 3 else items.size
    }

    fun setClickListener(callback: OnTopicClickListener) {
        clickListener = callback
    }

    fun updateData(list: List<CateNameBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view lookups are nullable, so binding skips any text field the row layout lacks.
         */
        private val titleView: TextView? = itemView.findViewById(R.id.p_rcy_item_title)
        private val timeView: TextView? = itemView.findViewById(R.id.p_rcy_item_time)
        private val readNumView: TextView? = itemView.findViewById(R.id.p_rcy_item_readnum)
        private val itemLayout: ConstraintLayout? = itemView.findViewById(R.id.p_rcy_item)

        fun getItemLayout(): ConstraintLayout? {
            return itemLayout
        }

        fun getReadNumView(): TextView? {
            return readNumView
        }

        fun getTimeView(): TextView? {
            return timeView
        }

        fun getTitleView(): TextView? {
            return titleView
        }

    }

    interface OnTopicClickListener {
        fun onItemClick(position: Int, bean: CateNameBean)
    }
}
