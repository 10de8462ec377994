/*
 * Each property repeats the activity's findViewById on every access instead of caching the view,
 * and the ids must belong to the activity's current content view.
 */
package kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result

import android.app.Activity
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_activity_filtrate_search_topic_result, looked up in the activity.
 */
val Activity.bang_tool_bar_back_itv: IconFontTextView
    get() = findViewById(R.id.bang_tool_bar_back_itv)

val Activity.bang_tool_bar_title_tv: TextView
    get() = findViewById(R.id.bang_tool_bar_title_tv)

/**
 * The fragment search-result layout declares a property of this same name on Fragment; the
 * receiver type decides which one applies.
 */
val Activity.lt_activity_filtrate_search_topic_result_srl: SmartRefreshLayout
    get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_srl)

val Activity.lt_activity_filtrate_search_topic_result_frv: ForumListRV
    get() = findViewById(R.id.lt_activity_filtrate_search_topic_result_frv)
