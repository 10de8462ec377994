package kotlinx.android.synthetic.main.fragment_notice_dialog

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.evdanix.posters.R

/**
 * Views of layout fragment_notice_dialog, looked up in the fragment's view.
 */
val Fragment.iv_notice_ad: ImageView?
    get() = view?.findViewById(R.id.iv_notice_ad)

val Fragment.iv_close: ImageView
    get() = requireView().findViewById(R.id.iv_close)
