/*
 * Extension properties that find this layout's refresh layout and list by id in the fragment's
 * view. Each read is a new search, and requireView() throws IllegalStateException when the
 * fragment has no view.
 */
package kotlinx.android.synthetic.main.lt_fragment_my_reply

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Views of layout lt_fragment_my_reply, looked up in the fragment's view.
 */
val Fragment.fragment_mine_reply_refresh_layout: SmartRefreshLayout
    get() = requireView().findViewById(R.id.fragment_mine_reply_refresh_layout)

val Fragment.fragment_mine_reply_rv: RecyclerView
    get() = requireView().findViewById(R.id.fragment_mine_reply_rv)
