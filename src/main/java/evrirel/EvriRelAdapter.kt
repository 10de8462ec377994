/*
 * Shows a list of topic categories in which a tap leaves at most one category selected. Each row
 * shows the category name and an open or closed icon that follows its isSelect flag. A tap changes
 * isSelect on the TopicCates objects passed in, stores the chosen id in selectId for the caller to
 * read, and redraws every row.
 */
package evrirel

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class EvriRelAdapter(
    private var topicCates: List<TopicCates>,
    private var count: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the id of the selected category, or 0 after a tap clears the selection; it starts at 0
     * even if the list passed in already marks an item as selected.
     */
    var selectId = 0
        private set

    /**
     * The row count comes from the constructor's count rather than the list size, so count must
     * not exceed topicCates.size or binding would index past the list.
     */
    override fun getItemCount(): Int {
        return count
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val cateViewHolder = viewHolder as CateViewHolder
        val root: View = cateViewHolder.root
        val imageView: SimpleDraweeView = cateViewHolder.imageView
        val textView: TextView = cateViewHolder.textView
        textView.setText(topicCates[position].cateName)
        // Categories of type 1 keep their position but their row is set GONE; visibility is set in
        // both branches so a rebound row never keeps an earlier state.
        if (topicCates[position].type == 1) {
            root.setVisibility(View.GONE)
        } else {
            root.setVisibility(View.VISIBLE)
        }
        if (topicCates[position].isSelect) {
            FrescoApi.setImageURI(imageView, Uri.parse("res:///" + R.drawable.lt_type_open))
        } else {
            FrescoApi.setImageURI(imageView, Uri.parse("res:///" + R.drawable.lt_type_close))
        }
        // throttleFirst lets the first tap through and drops any others within the next 1000 ms.
        // Example: tapping the selected row clears every flag and sets selectId to 0, while
        // tapping an unselected row with id 7 clears the others, selects it and sets selectId to
        // 7.
        RxView.clicks(root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(o: Any) {
                if (topicCates[position].isSelect) {
                    for (i in topicCates.indices) {
                        topicCates[i].isSelect = false
                    }
                    selectId = 0
                    // Rebinding all rows is needed because the previously selected row elsewhere
                    // must switch back to the closed icon.
                    notifyDataSetChanged()
                } else {
                    // Clearing every entry first keeps a single selection even when several items
                    // arrived already marked.
                    for (i in topicCates.indices) {
                        topicCates[i].isSelect = false
                    }
                    selectId = topicCates[position].id
                    topicCates[position].isSelect = true
                    notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_choose, viewGroup, false)
        return CateViewHolder(view)
    }

    /**
     * The argument is the adapter position, so each position gets its own view type and holders
     * are reused only for that same position.
     */
    override fun getItemViewType(viewType: Int): Int {
        return viewType
    }

    inner class CateViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val imageView: SimpleDraweeView
        val textView: TextView

        init {
            imageView = root.findViewById<View>(R.id.lt_choose_img) as SimpleDraweeView
            textView = root.findViewById<View>(R.id.lt_choose_text) as TextView

        }
    }


}
