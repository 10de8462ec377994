package kotlinx.android.synthetic.main.lt_fragment_piclist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_fragment_piclist, looked up in the fragment's view.
 */
val Fragment.lt_RecyclerView_pic: RecyclerView
    get() = requireView().findViewById(R.id.lt_RecyclerView_pic)
