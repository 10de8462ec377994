/*
 * Every property here goes through requireView(), so reading one before the fragment has a view,
 * or after that view is destroyed, throws IllegalStateException. Each read repeats findViewById.
 */
package kotlinx.android.synthetic.main.lt_fragment_audio

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Views of layout lt_fragment_audio, looked up in the fragment's view.
 */
val Fragment.lt_sendtopic_audio_text: TextView
    get() = requireView().findViewById(R.id.lt_sendtopic_audio_text)

val Fragment.lt_sendtopic_audio_bj: ImageView
    get() = requireView().findViewById(R.id.lt_sendtopic_audio_bj)

/**
 * Typed as HoloCircularProgressBar, so callers reach its own methods without a cast.
 */
val Fragment.lt_sendtopic_audio_loading: HoloCircularProgressBar
    get() = requireView().findViewById(R.id.lt_sendtopic_audio_loading)

val Fragment.lt_sendtopic_audio_loading_dian: ImageView
    get() = requireView().findViewById(R.id.lt_sendtopic_audio_loading_dian)

val Fragment.lt_sendtopic_audio_inputimg: SimpleDraweeView
    get() = requireView().findViewById(R.id.lt_sendtopic_audio_inputimg)

/**
 * Typed as LinearLayout, though callers needing only View methods such as click and visibility
 * work through the same lookup.
 */
val Fragment.linear_audio_restart: LinearLayout
    get() = requireView().findViewById(R.id.linear_audio_restart)
