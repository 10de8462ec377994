/*
 * Draws a row of indicator dots from a list of booleans, using one drawable for a true entry and
 * another for a false one. setItems replaces the whole list. selectPosition moves the single true
 * flag from the stored selectedIndex to a new index, then refreshes every dot.
 */
package app.forum.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.luntan.R

class DotIndicatorAdapter(private val context: Context) :
    RecyclerView.Adapter<DotIndicatorAdapter.DotViewHolder>() {
    private var items = mutableListOf<Boolean>()
    /**
     * Index of the entry currently set to true. It starts at 0 and only selectPosition changes it.
     */
    private var selectedIndex = 0


    override fun onBindViewHolder(holder: DotViewHolder, position: Int) {
        if (items.isNotEmpty()) {
            if (items[position]) {
                holder.getIcon().setImageResource(R.drawable.lt_shape_dian)
            } else {
                holder.getIcon().setImageResource(R.drawable.lt_shape_tuoyuan)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.lt_practice_iconrcy_item, parent, false)
        return DotViewHolder(v)
    }

    /**
     * 选择item
     */
    fun selectPosition(position: Int) {
        // Both selectedIndex and position must be valid indices of items, so setItems must first
        // supply a list that is large enough. With an empty list this write throws.
        items[selectedIndex] = false
        items[position] = true
        selectedIndex = position
        notifyDataSetChanged()
    }

    fun setItems(list: List<Boolean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class DotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.p_rcyicon_img)

        fun getIcon(): ImageView {
            return icon
        }
    }
}
