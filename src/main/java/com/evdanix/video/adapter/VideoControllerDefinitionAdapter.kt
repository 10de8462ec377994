/*
 * Offers three definition choices in the player controller and highlights the current one. The
 * companion keeps labels and definition codes in parallel lists and maps between codes, positions
 * and labels. resetCurrentPosition updates the highlight index and the definition code together.
 * Each row is as tall as the parent's height divided by the item count.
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

class VideoControllerDefinitionAdapter(context: Context, currentDefinition: Int) :
    BaseRecyclerAdapter<String, VideoControllerDefinitionAdapter.DefinitionHolder>(context) {
    private var itemHeight: Int? = null
    private var currentPosition = 0

    var currentDefinition = currentDefinition

    /**
     * Labels and codes match by index, e.g. code 20 is at position 1, whose label is "高清".
     */
    companion object {
        val speedList = mutableListOf("标清", "高清", "超清")
        val indexDefinition = mutableListOf(10, 20, 30)

        /**
         * definition must be one of indexDefinition's codes; otherwise the position is -1 and
         * indexing speedList throws.
         */
        fun getLabelWithDefinition(definition: Int): String {
            val position = getPositionWithDefinition(definition)
            return speedList[position]
        }

        /**
         * Returns -1 for a code not in the list.
         */
        fun getPositionWithDefinition(definition: Int): Int {
            return indexDefinition.indexOf(definition)
        }
    }

    init {
        addData(speedList)
        // An unknown definition leaves currentPosition at -1, so no row is highlighted.
        currentPosition = getPositionWithDefinition(currentDefinition)
    }

    /**
     * 设置当前位置
     * @param position Int
     */
    fun resetCurrentPosition(position: Int) {
        currentPosition = position
        // Keeps the stored code in step with the highlighted row.
        currentDefinition = indexDefinition[position]
        notifyDataSetChanged()
    }

    override fun getView(holder: DefinitionHolder, position: Int) {
        if (currentPosition == position) {
            holder.tvDefinition.setTextColor(Color.parseColor("#FFB259"))
        } else {
            holder.tvDefinition.setTextColor(ColorUtils.getColor(R.color.white))
        }
        holder.tvDefinition.text = mDataList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefinitionHolder {
        val view = inflate(R.layout.video_item_controller_definition, parent, false)
        val holder = DefinitionHolder(view)
        val layoutParams = holder.itemView.layoutParams
        // Computed from the first row created and cached: a 300 px parent with 3 items gives 100
        // px rows; later parent size changes are ignored.
        layoutParams.height = itemHeight ?: (parent.height / itemCount).also { itemHeight = it }
        holder.itemView.layoutParams = layoutParams
        return holder
    }


    class DefinitionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDefinition: TextView = itemView.findViewById(R.id.tv_controller_definition)
    }
}
