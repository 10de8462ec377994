/*
 * Lists course sections in the player controller, with the current section orange and the others
 * white. The first highlight comes from looking up currentSectionId in the supplied list.
 * resetCurrentPosition moves the highlight and the section id together, then redraws every row.
 */
package com.evdanix.video.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.evdanix.video.R
import com.evdanix.video.base.BaseRecyclerAdapter
import com.evdanix.video.bean.KjMediaControllerSectionBean

class VideoControllerCourseAdapter(
    context: Context,
    var currentSectionId: Long,
    sectionBeans: List<KjMediaControllerSectionBean>?
) : BaseRecyclerAdapter<KjMediaControllerSectionBean, VideoControllerCourseAdapter.CourseHolder>(
    context
) {

    /**
     * Index of the highlighted row.
     */
    private var currentPosition: Int = 0

    init {
        // A null list becomes empty.
        val mSectionBeans = sectionBeans ?: ArrayList()
        addData(mSectionBeans)
        // Looks up a bean built from the id alone; with no equal entry indexOf gives -1 and no row
        // is highlighted, and a null list gives 0.
        currentPosition = sectionBeans?.indexOf(KjMediaControllerSectionBean(currentSectionId)) ?: 0
    }

    /**
     * 设置当前位置
     * @param position Int
     */
    fun resetCurrentPosition(position: Int) {
        currentPosition = position
        // position must lie within mDataList.
        currentSectionId = mDataList[position].sectionId
        // A full refresh repaints the previously highlighted row as well as the new one.
        notifyDataSetChanged()
    }

    override fun getView(holder: CourseHolder, position: Int) {
        if (currentPosition == position) {
            holder.tvCourse.setTextColor(Color.parseColor("#FFB259"))
        } else {
            holder.tvCourse.setTextColor(ColorUtils.getColor(R.color.white))
        }
        mDataList?.let {
            holder.tvCourse.text = it[position].sectionName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        val view = inflate(R.layout.video_item_controller_course, parent, false)
        return CourseHolder(view)
    }


    class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCourse: TextView = itemView.findViewById(R.id.tv_controller_course)
    }
}
