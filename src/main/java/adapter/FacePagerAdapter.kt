package adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FacePageFragment

/**
 * The pages of the emoji panel: FacePageFragment number 0 to 4 (24 emoji each, 103 in all), each
 * telling the listener which emoji was picked.
 */
class FacePagerAdapter(fm: FragmentManager, private val listener: FacePageFragment.FaceSelectListener) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val fragment = FacePageFragment()
        fragment.arguments = Bundle().apply { putInt("facePageIndex", position) }
        fragment.setListener(listener)
        return fragment
    }

    override fun getCount(): Int = PAGE_COUNT

    companion object {
        const val PAGE_COUNT = 5
    }
}
