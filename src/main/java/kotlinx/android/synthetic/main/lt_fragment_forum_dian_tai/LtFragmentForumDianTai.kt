/*
 * The three getters read from requireView() on each access and throw IllegalStateException when
 * the fragment has no view. Nothing is cached.
 */
package kotlinx.android.synthetic.main.lt_fragment_forum_dian_tai

import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_fragment_forum_dian_tai, looked up in the fragment's view.
 */
val Fragment.sq_item_fragment_forum_dian_tai_search_view: View
    get() = requireView().findViewById(R.id.sq_item_fragment_forum_dian_tai_search_view)

val Fragment.item_fragment_forum_dian_tai_refresh_layout: SmartRefreshLayout
    get() = requireView().findViewById(R.id.item_fragment_forum_dian_tai_refresh_layout)

/**
 * Typed as ForumListRV, the same list class the qiu zhu and collect layouts use.
 */
val Fragment.item_fragment_forum_dian_tai_list_rv: ForumListRV
    get() = requireView().findViewById(R.id.item_fragment_forum_dian_tai_list_rv)
