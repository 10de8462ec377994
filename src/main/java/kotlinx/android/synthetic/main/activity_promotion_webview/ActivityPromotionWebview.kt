/*
 * Each property calls findViewById again on every access, without caching, and is typed non-null.
 * If the activity's current content lacks the id, the access throws instead of returning null.
 */
package kotlinx.android.synthetic.main.activity_promotion_webview

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.luntan.R

/**
 * Views of layout activity_promotion_webview, looked up in the activity.
 */
val Activity.rl_parent: RelativeLayout
    get() = findViewById(R.id.rl_parent)

val Activity.iv_back: ImageView
    get() = findViewById(R.id.iv_back)

val Activity.note_tv_title: TextView
    get() = findViewById(R.id.note_tv_title)

val Activity.note_tv_right: TextView
    get() = findViewById(R.id.note_tv_right)
