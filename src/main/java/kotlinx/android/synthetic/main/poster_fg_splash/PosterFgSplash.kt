/*
 * Extension properties for this layout's views. Two use view?, so they give null when the fragment
 * has no view. The image uses requireView() and throws IllegalStateException in that case.
 */
package kotlinx.android.synthetic.main.poster_fg_splash

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.posters.R
import com.evdanix.posters.widget.CircleProgress

/**
 * Views of layout poster_fg_splash, looked up in the fragment's view.
 */
val Fragment.splash_cp_count_down: CircleProgress?
    get() = view?.findViewById(R.id.splash_cp_count_down)

/**
 * Unlike its neighbours, this one cannot be read before the view exists or after it is destroyed.
 */
val Fragment.poster_iv_splash: ImageView
    get() = requireView().findViewById(R.id.poster_iv_splash)

val Fragment.poster_tv_splash: TextView?
    get() = view?.findViewById(R.id.poster_tv_splash)
