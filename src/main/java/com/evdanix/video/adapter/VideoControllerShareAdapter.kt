/*
 * Shows share targets in the player controller. Each row pairs a drawable resource id with a
 * label, and the two fixed entries are added at construction. Each row is as tall as the parent's
 * height divided by the item count, cached after the first row is made.
 */
package com.evdanix.video.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.video.R
import com.evdanix.video.base.BaseRecyclerAdapter

class VideoControllerShareAdapter(val context: Context) :
    BaseRecyclerAdapter<Pair<Int, String>, VideoControllerShareAdapter.SpeedHolder>(context) {
    /**
     * Set by the first onCreateViewHolder call and reused for all later rows.
     */
    private var itemHeight: Int? = null

    init {
        // first is the icon's drawable resource id and second its label; list order sets row
        // order.
        addData(mutableListOf(R.drawable.video_share_wx to "微信", R.drawable.video_share_pyq to "朋友圈"))
    }

    override fun getView(holder: SpeedHolder, position: Int) {
        val speed = mDataList[position]
        holder.tvShare.text = speed.second
        // The drawable is resolved with a null theme on every bind.
        holder.ivshare.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                speed.first,
                null
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedHolder {
        val view = inflate(R.layout.video_item_controller_share, parent, false)
        val holder = SpeedHolder(view)
        val layoutParams = holder.itemView.layoutParams
        // Splits the parent evenly: a 200 px parent with 2 items gives 100 px rows.
        layoutParams.height = itemHeight ?: (parent.height / itemCount).also { itemHeight = it }
        holder.itemView.layoutParams = layoutParams
        return holder
    }


    class SpeedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvShare: TextView = itemView.findViewById(R.id.tv_share)
        val ivshare: ImageView = itemView.findViewById(R.id.iv_share)
    }
}
