/*
 * Every property here resolves by id in the activity's content on each read, with no caching. The
 * declared types are non-null, so reading one before the layout is set, or on a layout without
 * that id, throws.
 */
package kotlinx.android.synthetic.main.lt_activity_other_persion_page

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Views of layout lt_activity_other_persion_page, looked up in the activity.
 */
val Activity.activity_other_persion_page_back_sdv: SimpleDraweeView
    get() = findViewById(R.id.activity_other_persion_page_back_sdv)

/**
 * The back control is exposed under two ids, an image view and an icon-font view, and both are
 * looked up the same way.
 */
val Activity.activity_other_persion_page_back_icon: IconFontTextView
    get() = findViewById(R.id.activity_other_persion_page_back_icon)

val Activity.activity_other_persion_page_head_sdv: SimpleDraweeView
    get() = findViewById(R.id.activity_other_persion_page_head_sdv)

/**
 * Property names mirror the ids exactly, including the switch from persion to person, so renaming
 * one means renaming the other.
 */
val Activity.activity_other_person_nickname_tv: TextView
    get() = findViewById(R.id.activity_other_person_nickname_tv)

val Activity.activity_other_person_iv_isvip: ImageView
    get() = findViewById(R.id.activity_other_person_iv_isvip)

val Activity.activity_other_person_collect_tv: TextView
    get() = findViewById(R.id.activity_other_person_collect_tv)

val Activity.activity_other_person_metal_tv: TextView
    get() = findViewById(R.id.activity_other_person_metal_tv)

val Activity.activity_other_persion_ll: LinearLayout
    get() = findViewById(R.id.activity_other_persion_ll)

/**
 * Typed as a plain RecyclerView, unlike the ForumListRV lists in the forum layouts.
 */
val Activity.activity_other_persion_page_rv: RecyclerView
    get() = findViewById(R.id.activity_other_persion_page_rv)
