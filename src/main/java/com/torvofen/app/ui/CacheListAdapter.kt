/*
 * Shows download rows in a RecyclerView, reading from courseList when classType is 20 and from
 * videoList otherwise. getItemCount and onBindViewHolder make that same choice, so count and
 * binding always use one list. Each row shows the entry's title and a coloured state label picked
 * from its downState. A divider appears only under the last row. A tap passes the bound position
 * to the itemClick lambda.
 */
package com.torvofen.app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.tool_core.helper.ViewClickHelper
import com.torvofen.app.R
import com.torvofen.app.bean.CourseEntity
import com.torvofen.app.bean.VideoCourseEntity
import utils.AppMarketUtils

class CacheListAdapter(private val context: Context, private var classType: Int, var courseList: List<CourseEntity>?, var videoList: List<VideoCourseEntity>?, private var itemClick: (Int) -> Unit) : RecyclerView.Adapter<CacheListAdapter.DownloadViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        // Every row inflates the same item_add_cc_down layout with attachToRoot false, since
        // RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_add_cc_down, parent, false)
        return DownloadViewHolder(view, viewType)
    }


    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        // downState falls back to 0 when the list or the entry is null, and 0 matches no branch
        // below, so such a row ends up with an empty label.
        val downState: Int
        if (classType == 20) {
            val courseEntity = courseList?.get(position)
            downState = courseEntity?.downState ?: 0
            // On a null entry the title is not touched, so a recycled row keeps whatever title it
            // showed before.
            if (courseEntity != null) {
                holder.titleView.text = courseEntity.title
            }
        } else {
            val videoEntity = videoList?.get(position)
            downState = videoEntity?.downState ?: 0
            if (videoEntity != null) {
                holder.titleView.text = videoEntity.title
            }
        }



        when (downState) {
            100 -> {// 等待缓存
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_2a5fb9))
                    text = "等待缓存"
                }
            }
            200 -> { // 缓存中
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_ff8900))
                    text = "缓存中"
                }
            }
            300 -> { // 暂停中
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_2a5fb9))
                    text = "暂停中"
                }
            }
            12 -> { // 已完成
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_9d9d9d))
                    text = "已完成"
                }
            }
            // Codes 400, 10 and 11 show the unzipping label only for classType 20. For any other
            // class type they read as finished in grey, the same as code 12.
            400, 10, 11 -> {    // 解压中
                if (classType == 20) {
                    holder.stateView.run {
                        setTextColor(AppMarketUtils.getColor(R.color.cl_2a5fb9))
                        text = "解压中"
                    }
                } else {
                    holder.stateView.run {
                        setTextColor(AppMarketUtils.getColor(R.color.cl_9d9d9d))
                        text = "已完成"
                    }
                }
            }
            13 -> {//解压失败
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_e34343))
                    text = "解压失败"
                }
            }
            500 -> { // 缓存失败
                holder.stateView.run {
                    setTextColor(AppMarketUtils.getColor(R.color.cl_e34343))
                    text = "缓存失败"
                }
            }
            else -> { // 未知
                holder.stateView.run {
                    text = ""
                }
            }
        }

        // With 5 items only position 4 shows the divider. The explicit GONE stops recycled rows
        // from keeping a divider they showed before.
        if (position == itemCount - 1) {
            holder.dividerView.visibility = View.VISIBLE
        } else {
            holder.dividerView.visibility = View.GONE
        }

        // The lambda captures position at bind time, so itemClick receives the index this row had
        // when it was last bound.
        ViewClickHelper.setOnClick(holder.view) {
            itemClick(position)
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 when the selected list is null, so no rows are bound.
        return if (classType == 20) {
            courseList?.size ?: 0
        } else {
            videoList?.size ?: 0
        }
    }

    /**
     * An item's id is simply its adapter position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class DownloadViewHolder(var view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = view.findViewById(R.id.tv_name)
        var stateView: TextView = view.findViewById(R.id.tv_state)
        val dividerView: View = view.findViewById(R.id.v_last)
    }
}
