/*
 * Shows the same five playback speeds as VideoControllerSpeedAdapter but sizes each item to an
 * equal share of the parent's width. The selected item gets orange text and a visible circle view,
 * while the others get white text and a circle set INVISIBLE, which keeps its layout space so
 * items do not shift. Speed values and labels live in two index-aligned lists in the companion.
 * currentPosition, currentSpeed and the highlight change together through resetCurrentPosition.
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

class VideoControllerSpeedPortraitAdapter(context: Context, var currentSpeed: Float) :
    BaseRecyclerAdapter<String, VideoControllerSpeedPortraitAdapter.SpeedHolder>(context) {

    /**
     * Cached item width, null until the first holder is created and reused for every holder after
     * that.
     */
    private var itemWidth: Int? = null

    private var currentPosition: Int

    init {
        addData(speedList)
        currentPosition = getPositionWithSpeed(currentSpeed)
    }

    /**
     * The position must lie in 0 to 4 to index the speed list; notifyDataSetChanged rebinds every
     * item so the old selection loses its color and circle.
     */
    fun resetCurrentPosition(position: Int) {
        currentPosition = position
        currentSpeed = indexSpeed[position]
        notifyDataSetChanged()
    }

    override fun getView(holder: SpeedHolder, position: Int) {
        if (currentPosition == position) {
            holder.tvSpeed.setTextColor(Color.parseColor("#FFB259"))
            holder.ivSpeedCircle.visibility = View.VISIBLE
        } else {
            holder.tvSpeed.setTextColor(ColorUtils.getColor(R.color.white))
            holder.ivSpeedCircle.visibility = View.INVISIBLE
        }
        holder.tvSpeed.text = mDataList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedHolder {
        val view = inflate(R.layout.video_item_controller_speed_portrait, parent, false)
        val holder = SpeedHolder(view)
        val layoutParams = holder.itemView.layoutParams
        // Each item takes an equal share of the parent's width, computed once
        layoutParams.width = itemWidth ?: (parent.width / itemCount).apply { itemWidth = this }
        // With a 360 px wide parent and 5 items, each item gets 72 px.
        holder.itemView.layoutParams = layoutParams
        return holder
    }

    class SpeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSpeed: TextView = itemView.findViewById(R.id.tv_controller_speed)
        val ivSpeedCircle: View = itemView.findViewById(R.id.v_controller_speed_circle)
    }

    companion object {

        private val indexSpeed = mutableListOf(1f, 1.25f, 1.5f, 1.75f, 2f)
        private val speedList = mutableListOf("1.0倍", "1.25倍", "1.5倍", "1.75倍", "2.0倍")

        /**
         * Uses exact float equality, so 1.75f gives 3 and any speed outside the list gives -1,
         * leaving no item highlighted.
         */
        fun getPositionWithSpeed(speed: Float): Int {
            return indexSpeed.indexOf(speed)
        }

        fun getLabelWithSpeed(speed: Float): String {
            return speedList[getPositionWithSpeed(speed)]
        }
    }


}
