/*
 * The lookups use requireView() on every read and throw when the fragment has no view. The refresh
 * id carries the activity layout's name, and the activity side exposes the same id on Activity;
 * the Fragment receiver keeps the two apart.
 */
package kotlinx.android.synthetic.main.lt_fragment_filtrate_search_topic_result

import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_fragment_filtrate_search_topic_result, looked up in the fragment's view.
 */
val Fragment.lt_activity_filtrate_search_topic_result_srl: SmartRefreshLayout
    get() = requireView().findViewById(R.id.lt_activity_filtrate_search_topic_result_srl)

val Fragment.lt_fragment_filtrate_search_topic_result_frv: ForumListRV
    get() = requireView().findViewById(R.id.lt_fragment_filtrate_search_topic_result_frv)
