/*
 * Lists poster notices in a RecyclerView, one row per PosterBean. submitList replaces the whole
 * list and redraws every row. Each row shows the push date as month and day, an image loaded with
 * Glide from a URL built by ImageUrlUtil, and the title. Only the last row shows the end marker.
 * Tapping a row shows a toast for an expired notice. Otherwise it reports a statistic and opens
 * the notice as a poster or as a web page, based on its type.
 */
package com.evdanix.posters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterWebActivity
import com.evdanix.tool_core.helper.ToastHelper
import poster.ImageUrlUtil
import poster.PosterUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PosterNoticeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter; submitList copies the caller's elements into it, so later changes to
     * the caller's list are not seen until the next submitList.
     */
    private val data = mutableListOf<PosterBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating without a parent drops the root's layout params, which is why ViewHolder's
        // init sets them again.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.poster_item_notice_list, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // isEnd is true only for the final position, e.g. position 2 of 3 items.
            holder.update(data[position], position == itemCount - 1)
        }
    }

    fun submitList(list: List<PosterBean>) {
        data.clear()
        data.addAll(list)
        // Redraws every row because the whole list may differ.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }

        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val ivItem: ImageView = itemView.findViewById(R.id.iv_item)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val vEnd: View = itemView.findViewById(R.id.v_end)

        fun update(bean: PosterBean, isEnd: Boolean) {
            // pushTime is read as epoch milliseconds; the pattern gives a two-digit month and day
            // in the device's default locale.
            tvTime.text = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Date(bean.pushTime))
            Glide.with(itemView.context)
                .load(ImageUrlUtil.buildImageUrl(bean.imgUrl))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivItem)
            tvTitle.text = bean.pushMsgTitle
            // Set again on every bind, so a recycled holder always acts on its current bean.
            itemView.setOnClickListener {
                // An expires value of 0 marks the notice as expired; no statistic is reported
                // then.
                if (bean.expires == 0) {
                    ToastHelper.showToast("消息已过期")
                } else {
                    // Reported before the type check, so a type other than 1 or 2 is still counted
                    // but opens nothing.
                    PosterUtil.reportNoticeStatistics(itemView.context, bean.id, 2)
                    if (bean.type == 1) {
                        PosterUtil.jumpToPoster(itemView.context, bean)
                    } else if (bean.type == 2) {
                        PosterWebActivity.start(itemView.context, bean)
                    }
                }
            }
            // Both branches set visibility because recycled holders keep whatever the previous
            // binding left.
            if (isEnd) {
                vEnd.visibility = View.VISIBLE
            } else {
                vEnd.visibility = View.GONE
            }
        }
    }
}
