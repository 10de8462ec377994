/*
 * The properties resolve through requireView(), so they throw IllegalStateException whenever the
 * fragment has no view, before onCreateView or after onDestroyView. Each read repeats the lookup.
 */
package kotlinx.android.synthetic.main.lt_fragment_collect_post

import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_fragment_collect_post, looked up in the fragment's view.
 */
val Fragment.fragment_mine_collect_other_refresh_layout: SmartRefreshLayout
    get() = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)

val Fragment.fragment_collect_other_rv: ForumListRV
    get() = requireView().findViewById(R.id.fragment_collect_other_rv)
