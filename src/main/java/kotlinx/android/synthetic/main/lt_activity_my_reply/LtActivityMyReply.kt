package kotlinx.android.synthetic.main.lt_activity_my_reply

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.evdanix.duiba.luntan.R

/**
 * Views of layout lt_activity_my_reply, looked up in the activity.
 */
val Activity.wodehuodong_back: View
    get() = findViewById(R.id.wodehuodong_back)

val Activity.tvRightText: TextView
    get() = findViewById(R.id.tvRightText)
