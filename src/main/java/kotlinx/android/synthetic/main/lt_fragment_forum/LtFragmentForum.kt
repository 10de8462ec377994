/*
 * Each property finds its view in requireView() again on every read, so nothing is cached. Reading
 * one while the fragment has no view throws IllegalStateException. The declared types must match
 * the layout's views.
 */
package kotlinx.android.synthetic.main.lt_fragment_forum

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.facebook.drawee.view.SimpleDraweeView
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_fragment_forum, looked up in the fragment's view.
 */
val Fragment.lt_forum_home_fragment_toolbar_back_sdv: SimpleDraweeView
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_toolbar_back_sdv)

val Fragment.lt_forum_home_fragment_toolbar_message_itv: IconFontTextView
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_toolbar_message_itv)

/**
 * The red dot is its own view, separate from the message icon, so it can be shown or hidden on its
 * own.
 */
val Fragment.lt_forum_home_fragment_toolbar_message_reddot_sdv: SimpleDraweeView
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv)

/**
 * The tab strip and the pager are separate lookups; nothing here ties them together, so any
 * pairing is left to callers.
 */
val Fragment.lt_forum_home_fragment_toolbar_nts: NavigationTabStrip
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_toolbar_nts)

val Fragment.lt_forum_home_fragment_vp: ViewPager
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_vp)

val Fragment.lt_forum_home_fragment_send_topic_sdv: SimpleDraweeView
    get() = requireView().findViewById(R.id.lt_forum_home_fragment_send_topic_sdv)

val Fragment.lt_home_page_floating_window_sdv: SimpleDraweeView
    get() = requireView().findViewById(R.id.lt_home_page_floating_window_sdv)
