/*
 * Adapts a list of course sections to RecyclerView rows that show the title, the duration and the
 * rounded learning progress. One row can be marked current, and it shows a playing or paused
 * state. External callers drive the display by setting currentPosition, isPlaySelected and isPause
 * through the reset methods, or by merging new percentages into the sections. Every such call
 * triggers notifyDataSetChanged, so all rows are rebound through getView against the new state.
 */
package com.evdanix.video

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.evdanix.video.base.BaseRecyclerAdapter
import com.evdanix.video.bean.NewCourseLearnPercent
import com.evdanix.video.bean.Section
import com.evdanix.video.utils.TimeUtil

import kotlin.math.roundToInt

class NewVideoListAdapter(context: Context, list: List<Section>?) : BaseRecyclerAdapter<Section, NewVideoListAdapter.SectionHolder>(context) {
    private var isPause = false
    private var isPlaySelected = false
    /**
     * -1 means no row is highlighted. getView compares this value with each bound position.
     */
    private var currentPosition = -1
    private var currentSectionId: Long = 0

    init {
        // A null list becomes an empty list.
        addData(list ?: ArrayList())
    }

    fun getSectionIdByPosition(position: Int): Long {
        return mDataList[position].id
    }

    fun reset() {
        currentPosition = -1
        currentSectionId = 0
        notifyDataSetChanged()
    }

    /**
     * 根据课程Id来重置当前的正在学习的位置
     */
    fun resetCurrentPositionBySectionId(sectionId: Long) {
        // The row is found by passing indexOf a probe Section that carries only sectionId, so a
        // match depends on how Section defines equality. A miss gives -1, which highlights no row.
        currentPosition = mDataList?.indexOf(Section(sectionId, 0, "", "", "", "", 0, "", 0L)) ?: 0
        currentSectionId = sectionId
        notifyDataSetChanged()
    }

    /**
     * 重置暂停状态
     */
    fun resetPauseStatus(pause: Boolean) {
        // The pause flag changes the label only while isPlaySelected is true.
        isPause = pause
        notifyDataSetChanged()
    }

    /**
     * 重置播放状态
     */
    fun resetPlayingStatus(playing: Boolean) {
        isPlaySelected = playing
        notifyDataSetChanged()
    }

    /**
     * 更新最新学习百分比
     */
    fun setSectionPercentage(listPercentages: List<NewCourseLearnPercent>) {
        // Each section is compared with every entry. If several entries share an id, the last one
        // wins.
        for (section in mDataList) {
            for (temp in listPercentages) {
                // Sections with a null id are never updated.
                if (section.id != null && section.id == temp.sectionId) {
                    section.learnPercentage = temp.learnPercentage
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getView(holder: SectionHolder, position: Int) {
        // Progress is rounded. For example, 99.6 becomes 100 and shows the finished label, while
        // 0.4 becomes 0 and shows no label.
        val percent = mDataList[position].learnPercentage.roundToInt()
        val section: Section = mDataList[position]
        holder.title.text = section.title
        holder.time.text = TimeUtil.stringTimeForSeconds(section.sectionDuration.toInt())

        // Rows are recycled, so every visible part is hidden here before being shown again below.
        // Without this, a row would keep the labels of the section it showed before.
        holder.state.visibility = View.GONE
        holder.view.visibility = View.GONE
        holder.lottieAnimationView.visibility = View.GONE

        val percent1 = mDataList[position].learnPercentage.roundToInt()
        // From 1 to 99 the row shows the percentage, and at 100 it shows the finished label. At 0
        // or above 100 it shows no label.
        if (percent1 in 1..99) {
            holder.view.visibility = View.VISIBLE
            holder.state.visibility = View.VISIBLE
            holder.state.text = "已学" + percent + "%"
        } else if (percent1 == 100) {
            holder.view.visibility = View.VISIBLE
            holder.state.visibility = View.VISIBLE
            holder.state.text = "已学完"
        }

        //判断是否正在学习中，如果不是的话就不启动动画
        if (currentPosition == position) {
            holder.cl.setBackgroundResource(R.drawable.bg_video_new_list2)
            holder.title.setTextColor(Color.parseColor("#FF8900"))
            holder.time.setTextColor(Color.parseColor("#FF8900"))
            holder.view.setBackgroundResource(R.color.video_list_item_divider_selected)
            holder.state.setTextColor(Color.parseColor("#FF8900"))
            if (isPlaySelected && !isPause) {
                holder.view.visibility = View.VISIBLE
                holder.state.visibility = View.VISIBLE
                holder.state.text = "学习中"
                holder.lottieAnimationView.visibility = View.VISIBLE
            } else if (isPlaySelected) {
                holder.view.visibility = View.VISIBLE
                holder.state.visibility = View.VISIBLE
                holder.state.text = "已暂停"
            }
        } else {
            // A recycled holder may have been highlighted before, so every colour is set back
            // explicitly.
            holder.cl.setBackgroundResource(R.drawable.bg_video_new_list1)
            holder.title.setTextColor(Color.parseColor("#333333"))
            holder.time.setTextColor(Color.parseColor("#9D9D9D"))
            holder.view.setBackgroundResource(R.color.video_list_item_divider_unselected)
            holder.state.setTextColor(Color.parseColor("#9D9D9D"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.video_item_new_video_list, parent, false)
        return SectionHolder(view)
    }

    /**
     * The views are looked up once per holder, so getView does not repeat findViewById on every
     * bind.
     */
    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.video_item_title)
        val time: TextView = itemView.findViewById(R.id.video_item_time)
        val view: View = itemView.findViewById(R.id.video_item_view)
        val state: TextView = itemView.findViewById(R.id.video_item_state)
        val lottieAnimationView: LottieAnimationView = itemView.findViewById(R.id.video_animation_view)
        val cl: ConstraintLayout = itemView.findViewById(R.id.cl)
    }
}
