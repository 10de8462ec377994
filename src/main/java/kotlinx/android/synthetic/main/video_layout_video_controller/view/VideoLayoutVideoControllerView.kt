/*
 * Extension properties that find this layout's views by id under the View they are read on.
 * findViewById looks at the receiver itself and then its descendants. Reading one on a view that
 * neither is nor contains the controller layout finds nothing, and each read searches the tree
 * again.
 */
package kotlinx.android.synthetic.main.video_layout_video_controller.view

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.video.R
import com.evdanix.video.view.KjControllerStatePage

/**
 * Views of layout video_layout_video_controller, looked up under the view they are read on.
 */
val View.controller_layout: View
    get() = findViewById(R.id.controller_layout)

/**
 * A MotionLayout from the constraintlayout library, typed as such so callers can drive its
 * transitions without a cast.
 */
val View.controller_motion_layout: MotionLayout
    get() = findViewById(R.id.controller_motion_layout)

/**
 * KjControllerStatePage is a view class of this module, so the layout must declare this id with
 * that class.
 */
val View.controller_state_page: KjControllerStatePage
    get() = findViewById(R.id.controller_state_page)

val View.controller_top_bar_back: ImageView
    get() = findViewById(R.id.controller_top_bar_back)

val View.controller_top_bar_title: TextView
    get() = findViewById(R.id.controller_top_bar_title)

val View.controller_top_bar_voice: ImageView
    get() = findViewById(R.id.controller_top_bar_voice)

val View.controller_top_bar_speed: TextView
    get() = findViewById(R.id.controller_top_bar_speed)

val View.controller_bottom_bar_play_or_pause: ImageView
    get() = findViewById(R.id.controller_bottom_bar_play_or_pause)

val View.controller_bottom_bar_current_time: TextView
    get() = findViewById(R.id.controller_bottom_bar_current_time)

/**
 * A plain android.widget.SeekBar. Its progress range and listener are set by whoever reads it.
 */
val View.controller_bottom_bar_seek: SeekBar
    get() = findViewById(R.id.controller_bottom_bar_seek)

val View.controller_bottom_bar_total_time: TextView
    get() = findViewById(R.id.controller_bottom_bar_total_time)

val View.controller_bottom_bar_definition: TextView
    get() = findViewById(R.id.controller_bottom_bar_definition)

val View.controller_bottom_bar_speed: TextView
    get() = findViewById(R.id.controller_bottom_bar_speed)

val View.controller_bottom_bar_kebiao: TextView
    get() = findViewById(R.id.controller_bottom_bar_kebiao)

val View.controller_bottom_bar_full_screen: ImageView
    get() = findViewById(R.id.controller_bottom_bar_full_screen)

val View.controller_lock_or_unlock: ImageView
    get() = findViewById(R.id.controller_lock_or_unlock)

val View.controller_take_photo: ImageView
    get() = findViewById(R.id.controller_take_photo)

/**
 * The container and the image inside it have separate ids, so each is found on its own and can be
 * shown or hidden apart from the other.
 */
val View.controller_share_screen_shot_container: View
    get() = findViewById(R.id.controller_share_screen_shot_container)

val View.controller_share_screen_shot: ImageView
    get() = findViewById(R.id.controller_share_screen_shot)

val View.controller_volume_icon: ImageView
    get() = findViewById(R.id.controller_volume_icon)

/**
 * The list holder and its RecyclerView are looked up separately. The RecyclerView's adapter is set
 * by whoever reads it.
 */
val View.controller_Right_list: View
    get() = findViewById(R.id.controller_Right_list)

val View.controller_Right_list_recyclerview: RecyclerView
    get() = findViewById(R.id.controller_Right_list_recyclerview)

val View.controller_progress_toast_fl: View
    get() = findViewById(R.id.controller_progress_toast_fl)

/**
 * Typed as a plain View, so it offers only View methods such as visibility. It must be cast to
 * reach anything more specific.
 */
val View.controller_progress_bar_loading: View
    get() = findViewById(R.id.controller_progress_bar_loading)
