/*
 * Each getter looks up its view by id in the activity's content on every access, so nothing is
 * cached between reads. The types are non-null, so a missing id fails at the call.
 */
package kotlinx.android.synthetic.main.lt_activity_voiceplay

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Views of layout lt_activity_voiceplay, looked up in the activity.
 */
val Activity.voiceplay_toolbar: RelativeLayout
    get() = findViewById(R.id.voiceplay_toolbar)

/**
 * Here the back control is a LinearLayout, while other layouts use an ImageView or an
 * IconFontTextView for it; click handling works on any View.
 */
val Activity.ll_back: LinearLayout
    get() = findViewById(R.id.ll_back)

val Activity.tv_voiceplay_title: TextView
    get() = findViewById(R.id.tv_voiceplay_title)

val Activity.tv_if_share: TextView
    get() = findViewById(R.id.tv_if_share)

val Activity.iv_blur: ImageView
    get() = findViewById(R.id.iv_blur)

val Activity.sdv_voice_image: SimpleDraweeView
    get() = findViewById(R.id.sdv_voice_image)

val Activity.diantai_play_lesson_num_tv: TextView
    get() = findViewById(R.id.diantai_play_lesson_num_tv)

val Activity.ll_listen: LinearLayout
    get() = findViewById(R.id.ll_listen)

val Activity.sdv_playorpausebt: SimpleDraweeView
    get() = findViewById(R.id.sdv_playorpausebt)

/**
 * Each read repeats the lookup, so code that updates the bar often can keep the returned SeekBar
 * in a local.
 */
val Activity.seekbar_mission: SeekBar
    get() = findViewById(R.id.seekbar_mission)

val Activity.tv_time_played: TextView
    get() = findViewById(R.id.tv_time_played)

val Activity.tv_time_all: TextView
    get() = findViewById(R.id.tv_time_all)

val Activity.rl_gift: RelativeLayout
    get() = findViewById(R.id.rl_gift)

val Activity.rl_gotodetail: RelativeLayout
    get() = findViewById(R.id.rl_gotodetail)
