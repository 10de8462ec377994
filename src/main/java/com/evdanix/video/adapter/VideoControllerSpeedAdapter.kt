/*
 * Shows five fixed playback speeds as labels, coloring the selected one orange and all others
 * white. The companion holds two index-aligned lists, speed values and their labels, so a list
 * position converts to a speed and back. The init block loads the labels, then finds the position
 * of the constructor's speed. resetCurrentPosition later moves the highlight and rebinds every
 * row. Each row's height is the parent's height split evenly across the items, computed when the
 * first holder is created.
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

class VideoControllerSpeedAdapter(context: Context, var currentSpeed: Float) :
    BaseRecyclerAdapter<String, VideoControllerSpeedAdapter.SpeedHolder>(context) {

    /**
     * Cached row height, null until onCreateViewHolder first runs; later holders reuse it rather
     * than measuring the parent again.
     */
    private var itemHeight: Int? = null

    private var currentPosition: Int

    init {
        addData(speedList)
        currentPosition = getPositionWithSpeed(currentSpeed)
    }

    /**
     * The position must lie in 0 to 4 to index the speed list; notifyDataSetChanged rebinds all
     * rows so the previous selection turns white again.
     */
    fun resetCurrentPosition(position: Int) {
        currentPosition = position
        currentSpeed = indexSpeed[position]
        notifyDataSetChanged()
    }

    override fun getView(holder: SpeedHolder, position: Int) {
        if (currentPosition == position) {
            holder.tvSpeed.setTextColor(Color.parseColor("#FFB259"))
        } else {
            holder.tvSpeed.setTextColor(ColorUtils.getColor(R.color.white))
        }
        holder.tvSpeed.text = mDataList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedHolder {
        val view = inflate(R.layout.video_item_controller_speed, parent, false)
        val holder = SpeedHolder(view)
        val layoutParams = holder.itemView.layoutParams
        // Each item takes an equal share of the parent's height, computed once
        layoutParams.height = itemHeight ?: (parent.height / itemCount).apply { itemHeight = this }
        // For example, a 500 px parent with 5 items gives 100 px rows, and integer division drops
        // any remainder, so 503 px also gives 100 px.
        holder.itemView.layoutParams = layoutParams
        return holder
    }

    class SpeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSpeed: TextView = itemView.findViewById(R.id.tv_controller_speed)
    }

    companion object {

        /**
         * Both lists must keep the same order and length, since a position in one is used directly
         * as an index into the other.
         */
        private val indexSpeed = mutableListOf(1f, 1.25f, 1.5f, 1.75f, 2f)
        private val speedList = mutableListOf("1.0倍", "1.25倍", "1.5倍", "1.75倍", "2.0倍")

        /**
         * Matching is by exact float equality: 1.5f gives 2, and a speed not in the list gives -1,
         * which matches no row.
         */
        fun getPositionWithSpeed(speed: Float): Int {
            return indexSpeed.indexOf(speed)
        }

        fun getLabelWithSpeed(speed: Float): String {
            return speedList[getPositionWithSpeed(speed)]
        }
    }


}
